/*
 * The teddy boss's big candy: flies straight at speed 5.
 */
package com.game.gamelogic.objects.weapons;

public class TeddyCandyBig extends Projectile {
    public TeddyCandyBig() {
        super("TeddyCandyBig", 5, 0);
    }
}
