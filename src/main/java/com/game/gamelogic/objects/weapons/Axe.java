/*
 * The buffalo boss's axe: the boss throws it with an impulse, and it falls in an arc.
 */
package com.game.gamelogic.objects.weapons;

public class Axe extends Projectile {
    public Axe() {
        super("Axe", 0, 1);
    }
}
