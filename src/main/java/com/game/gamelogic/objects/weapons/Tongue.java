/*
 * A gecko's tongue: it shoots out at speed 5, or as its thrower moves it, and goes away after
 * 0.4 s, about two units from the mouth.
 */
package com.game.gamelogic.objects.weapons;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Tongue extends Projectile {
    public Tongue() {
        super("Tongue", 5, 0);
    }

    @Override
    public void init(World world, float dir, float x, float y) {
        super.init(world, dir, x, y);
        addAction(Actions.delay(0.4f, Actions.run(this::removeGameObject)));
    }
}
