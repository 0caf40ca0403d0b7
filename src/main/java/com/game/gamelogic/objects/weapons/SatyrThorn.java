/*
 * The satyr boss's thorn, which the boss sends along its aim.
 */
package com.game.gamelogic.objects.weapons;

public class SatyrThorn extends Projectile {
    public SatyrThorn() {
        super("SatyrThorn", 5, 0);
    }
}
