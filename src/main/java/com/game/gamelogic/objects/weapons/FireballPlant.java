/*
 * A plant's fireball (fire_ball skeleton): flies straight at speed 5.
 */
package com.game.gamelogic.objects.weapons;

public class FireballPlant extends Projectile {
    public FireballPlant() {
        super("fire_ball", 5, 0);
    }
}
