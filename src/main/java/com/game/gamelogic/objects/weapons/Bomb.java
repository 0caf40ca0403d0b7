/*
 * The player's bomb: thrown forward and up at speed 6, it falls in an arc.
 */
package com.game.gamelogic.objects.weapons;

public class Bomb extends PlayerSkill {
    public Bomb() {
        super("Bomb", 6, 1);
    }
}
