/*
 * A pine cone: flies straight at speed 5.
 */
package com.game.gamelogic.objects.weapons;

public class PineCorn extends Projectile {
    public PineCorn() {
        super("PineCorn", 5, 0);
    }
}
