/*
 * A bird's egg: flies straight at speed 5.
 */
package com.game.gamelogic.objects.weapons;

public class Egg extends Projectile {
    public Egg() {
        super("Egg", 5, 0);
    }
}
