/*
 * A spider web filling its map rectangle, placed on the rectangle's centre. It hurts no one: its
 * sensor has category 256, which Player takes for a web that slows and holds it.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;

import app.game2.PhysicsConfig;

public class TrapWeb extends Hazard {

    public TrapWeb() {
        harmful = false;
        category = 256;
    }

    @Override
    public void initPhysics(World world) {
        Rectangle rect = ((RectangleMapObject) mapObject).getRectangle();
        createSensor(BodyDef.BodyType.StaticBody, rect.width / 2 / PhysicsConfig.PPM, rect.height / 2 / PhysicsConfig.PPM, 0, false);
    }
}
