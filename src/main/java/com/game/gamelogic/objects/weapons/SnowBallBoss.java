/*
 * A boss's snowball: flies straight at speed 5.
 */
package com.game.gamelogic.objects.weapons;

public class SnowBallBoss extends Projectile {
    public SnowBallBoss() {
        super("SnowBallBoss", 5, 0);
    }
}
