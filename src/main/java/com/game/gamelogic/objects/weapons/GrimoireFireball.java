/*
 * The player's grimoire fireball: the fire_ball skeleton flying straight at speed 10.
 */
package com.game.gamelogic.objects.weapons;

public class GrimoireFireball extends PlayerSkill {
    public GrimoireFireball() {
        super("fire_ball", 10, 0);
    }
}
