/*
 * A snake's poison spit (bullet_poison skeleton): flies straight at speed 5.
 */
package com.game.gamelogic.objects.weapons;

public class PoisonSnake extends Projectile {
    public PoisonSnake() {
        super("bullet_poison", 5, 0);
    }
}
