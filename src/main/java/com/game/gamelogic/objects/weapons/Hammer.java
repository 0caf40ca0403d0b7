/*
 * The player's hammer: thrown forward and up at speed 8, a longer arc than the bomb's.
 */
package com.game.gamelogic.objects.weapons;

public class Hammer extends PlayerSkill {
    public Hammer() {
        super("Hammer", 8, 1);
    }
}
