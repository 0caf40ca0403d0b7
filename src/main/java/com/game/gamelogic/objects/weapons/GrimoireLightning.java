/*
 * The player's grimoire lightning: flies straight at speed 16, the fastest shot.
 */
package com.game.gamelogic.objects.weapons;

public class GrimoireLightning extends PlayerSkill {
    public GrimoireLightning() {
        super("GrimoireLightning", 16, 0);
    }
}
