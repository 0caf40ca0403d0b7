/*
 * A Spine-drawn trap that swims or floats along a path between the Positions of its map object:
 * a round sensor a tile wide standing on its place.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;

public abstract class SpinePathMovingObject extends Hazard {

    @Override
    public void initPhysics(World world) {
        createSensor(BodyDef.BodyType.KinematicBody, 0.4f, 0, 0.5f, true);
    }
}
