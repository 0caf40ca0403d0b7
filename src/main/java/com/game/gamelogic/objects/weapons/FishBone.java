/*
 * A fish bone: flies straight at speed 5.
 */
package com.game.gamelogic.objects.weapons;

public class FishBone extends Projectile {
    public FishBone() {
        super("FishBone", 5, 0);
    }
}
