/*
 * A flesh-eating fish waiting in lava or water that leaps at the player when near (MagmaVertical
 * also makes it leap, jump) and drops back to where it leapt from. It passes through ground.
 */
package com.game.gamelogic.objects.enemies;

import com.game.gamelogic.objects.Creature;

public class CarnivorousFish extends PatrolEnemy {

    public CarnivorousFish() {
        stand = true;
        fly = true;
        jumper = true;
        range = 8;
        mask = 114;
    }

    @Override
    public void jump() {
        super.jump();
        body.setGravityScale(1);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (body != null && getCurState() == Creature.State.JUMPING && body.getLinearVelocity().y < 0 && getY() < getSrcPos().y) {
            body.setGravityScale(0);
            setLinearVel(0, 0);
            setPhysicsPosition(getSrcPos());
            setCurState(Creature.State.STANDING);
        }
    }
}
