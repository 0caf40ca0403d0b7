/*
 * The fish boss's urchin ball, which the boss sends past the player.
 */
package com.game.gamelogic.objects.weapons;

public class BossFishBall extends Projectile {
    public BossFishBall() {
        super("BossFishBall", 5, 0);
    }
}
