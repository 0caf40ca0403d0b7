/*
 * A round saw spinning along its path.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;

import app.game2.PhysicsConfig;

public class SawBlade extends SpritePathMovingObject {

    @Override
    public void initPhysics(World world) {
        // Circle radius is half the sprite's width, converted from pixels to world units by PPM.
        createSensor(BodyDef.BodyType.KinematicBody, region.getRegionWidth() / 2f / PhysicsConfig.PPM, 0, 0, true);
        // A kinematic body keeps this spin; negative means clockwise, 8 radians per second.
        body.setAngularVelocity(-8);
    }
}
