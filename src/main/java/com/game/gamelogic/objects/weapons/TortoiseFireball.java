/*
 * A tortoise's fireball (fire_ball skeleton): flies straight at speed 5.
 */
package com.game.gamelogic.objects.weapons;

public class TortoiseFireball extends Projectile {
    public TortoiseFireball() {
        super("fire_ball", 5, 0);
    }
}
