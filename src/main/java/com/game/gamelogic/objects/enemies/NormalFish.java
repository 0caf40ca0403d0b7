/*
 * A fish that swims to and fro.
 */
package com.game.gamelogic.objects.enemies;

public class NormalFish extends PatrolEnemy {

    public NormalFish() {
        fly = true;
    }
}
