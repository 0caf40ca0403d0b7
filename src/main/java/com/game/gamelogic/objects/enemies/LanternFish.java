/*
 * A lantern fish that swims to and fro.
 */
package com.game.gamelogic.objects.enemies;

public class LanternFish extends PatrolEnemy {

    public LanternFish() {
        fly = true;
    }
}
