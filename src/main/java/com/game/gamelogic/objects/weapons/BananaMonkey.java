/*
 * A monkey's banana: flies straight at speed 5.
 */
package com.game.gamelogic.objects.weapons;

public class BananaMonkey extends Projectile {
    public BananaMonkey() {
        super("BananaMonkey", 5, 0);
    }
}
