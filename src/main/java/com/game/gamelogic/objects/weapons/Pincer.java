/*
 * The hermit crab boss's pincer (pincers skeleton). init hides it 1.5 units below the given point
 * on the ground. Each actionUp raises it out of the ground for 5 s, lowers it again and takes it
 * off the stage, so the boss adds it anew for its next attack. It hurts the player it touches and
 * stays until the boss removes it.
 */
package com.game.gamelogic.objects.weapons;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.actions.GameObjectBodyMoveByAction;

public class Pincer extends Projectile {
    static final float RISE = 1.5f;

    public Pincer() {
        super("pincers", 0, 0);
        stays = true;
    }

    @Override
    public void init(World world, float dir, float x, float y) {
        super.init(world, dir, x, y - RISE);
    }

    public void actionUp() {
        addAction(Actions.sequence(GameObjectBodyMoveByAction.New(0, RISE, 0.3f), Actions.delay(4.9f),
                GameObjectBodyMoveByAction.New(0, -RISE, 0.3f), Actions.removeActor()));
    }
}
