/*
 * A boss's poison shot (bullet_poison skeleton), which the boss sends past the player.
 */
package com.game.gamelogic.objects.weapons;

public class ScorpionPoison extends Projectile {
    public ScorpionPoison() {
        super("bullet_poison", 5, 0);
    }
}
