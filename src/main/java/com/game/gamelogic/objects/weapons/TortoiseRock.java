/*
 * A tortoise's rock: flies straight at speed 5.
 */
package com.game.gamelogic.objects.weapons;

public class TortoiseRock extends Projectile {
    public TortoiseRock() {
        super("TortoiseRock", 5, 0);
    }
}
