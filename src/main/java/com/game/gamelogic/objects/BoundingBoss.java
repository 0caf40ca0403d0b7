/*
 * The walls of a boss fight: two kinematic walls standing on the left and right edges of the
 * camera view, which LevelManager moves with the camera, so the player (category 2) stays on
 * screen while the boss, which does not collide with category 512, passes through.
 */
package com.game.gamelogic.objects;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.BaseMapObject;

import app.game2.LevelManager;

public class BoundingBoss extends BaseMapObject {

    @Override
    public void init(World world, MapObject mapObject) {
        setWorld(world, mapObject);
        initPhysics(world);
    }

    @Override
    public void initPhysics(World world) {
        OrthographicCamera camera = LevelManager.getGameMap().getCamera();
        float halfWidth = camera.viewportWidth / 2, halfHeight = camera.viewportHeight;
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(camera.position.x, camera.position.y);
        body = world.createBody(bodyDef);
        PolygonShape shape = new PolygonShape();
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.friction = 0;
        fixtureDef.filter.categoryBits = 512;
        fixtureDef.filter.maskBits = 2;
        shape.setAsBox(0.5f, halfHeight, centerWorld.set(-halfWidth - 0.5f, 0), 0);
        body.createFixture(fixtureDef);
        shape.setAsBox(0.5f, halfHeight, centerWorld.set(halfWidth + 0.5f, 0), 0);
        body.createFixture(fixtureDef);
        shape.dispose();
        setGameObjectUserData();
    }
}
