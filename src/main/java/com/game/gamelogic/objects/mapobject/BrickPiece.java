/*
 * A debris fragment: a small dynamic box with a randomly rotated shape that falls under physics
 * and removes itself shortly after touching anything other than another fragment. init picks the
 * theme's texture before building the body.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.BaseMapObject;
import com.core.object.PhysicsUiObject;

public class BrickPiece extends PhysicsUiObject {

    public BrickPiece(){
    }

    @Override
    public void OnBeginContact(BaseMapObject other, Fixture target, Contact contact, Fixture self) {
        super.OnBeginContact(other, target, contact, self);
        // Contact between two fragments never triggers removal; any other contact schedules
        // removal 0.3 seconds later.
        if(other instanceof BrickPiece) return;
        addAction(Actions.delay(.3f ,Actions.run(this::removeGameObject)));
    }

    public void init(World world , String theme){
        // Any theme containing "dungeon" uses the "_dungeon" suffix; otherwise the theme string is
        // appended as it is, so "x" gives "brick_brokenx".
        super.init("object","brick_broken"+(theme.contains("dungeon") ? "_dungeon" : theme));
        setWorld(world,null);
        initPhysics(world);
    }

    @Override
    public void initPhysics(World world) {
        BodyDef body = new BodyDef();
        body.type = BodyDef.BodyType.DynamicBody;
        this.body = world.createBody(body);
        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(.2f,.2f,BaseMapObject.centerWorld.set(0,0),MathUtils.random(15,75));
        fixtureDef.density = 1;
        fixtureDef.filter.categoryBits = 4;
        // Mask 5 covers category bits 1 and 4, so fragments collide with those fixtures, including
        // each other.
        fixtureDef.filter.maskBits = 5;
        fixtureDef.shape = shape;
        this.body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }

}
