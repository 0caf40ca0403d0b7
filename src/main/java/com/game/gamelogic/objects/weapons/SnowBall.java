/*
 * A snowball: flies straight at speed 5.
 */
package com.game.gamelogic.objects.weapons;

public class SnowBall extends Projectile {
    public SnowBall() {
        super("SnowBall", 5, 0);
    }
}
