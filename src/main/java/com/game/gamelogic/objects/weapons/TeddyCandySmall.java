/*
 * The teddy boss's small candy: flies straight at speed 5.
 */
package com.game.gamelogic.objects.weapons;

public class TeddyCandySmall extends Projectile {
    public TeddyCandySmall() {
        super("TeddyCandySmall", 5, 0);
    }
}
