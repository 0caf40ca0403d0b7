/*
 * The player's shuriken: flies straight at speed 14.
 */
package com.game.gamelogic.objects.weapons;

public class Shuriken extends PlayerSkill {
    public Shuriken() {
        super("Shuriken", 14, 0);
    }
}
