/*
 * An axe swinging to and fro below its pivot, the object's place, its blade 3 tiles down; the
 * skeleton turns with the body around its root. Touching the blade hurts.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;

public class SwingAxe extends Hazard {
    float time;

    @Override
    public void initPhysics(World world) {
        createSensor(BodyDef.BodyType.KinematicBody, 0.5f, 0, -3, true);
        time = 0;
    }

    /**
     * The swing's angle is sin(2t) radians, about 57 degrees to each side.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (body != null) body.setAngularVelocity(2 * MathUtils.cos(2 * (time += delta)));
    }
}
