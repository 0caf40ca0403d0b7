/*
 * A cannon shooter's ball: flies straight at speed 5.
 */
package com.game.gamelogic.objects.weapons;

public class CannonBullet extends Projectile {
    public CannonBullet() {
        super("CannonBullet", 5, 0);
    }
}
