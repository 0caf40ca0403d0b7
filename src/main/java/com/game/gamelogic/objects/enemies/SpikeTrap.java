/*
 * A bed of spikes filling its map rectangle, placed on the rectangle's centre; touching it hurts.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;

import app.game2.PhysicsConfig;

public class SpikeTrap extends Hazard {

    @Override
    public void initPhysics(World world) {
        Rectangle rect = ((RectangleMapObject) mapObject).getRectangle();
        createSensor(BodyDef.BodyType.StaticBody, rect.width / 2 / PhysicsConfig.PPM, rect.height / 2 / PhysicsConfig.PPM, 0, false);
    }
}
