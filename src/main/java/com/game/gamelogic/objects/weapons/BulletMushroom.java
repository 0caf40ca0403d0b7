/*
 * A ranged mushroom's spore: flies straight at speed 5.
 */
package com.game.gamelogic.objects.weapons;

public class BulletMushroom extends Projectile {
    public BulletMushroom() {
        super("BulletMushroom", 5, 0);
    }
}
