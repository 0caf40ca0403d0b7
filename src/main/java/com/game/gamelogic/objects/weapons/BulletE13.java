/*
 * The cactus's spine, which the cactus sends along its line of fire.
 */
package com.game.gamelogic.objects.weapons;

public class BulletE13 extends Projectile {
    public BulletE13() {
        super("BulletE13", 5, 0);
    }
}
