/*
 * The player's tomato: thrown forward and up at speed 6, it falls in an arc.
 */
package com.game.gamelogic.objects.weapons;

public class Tomato extends PlayerSkill {
    public Tomato() {
        super("Tomato", 6, 1);
    }
}
