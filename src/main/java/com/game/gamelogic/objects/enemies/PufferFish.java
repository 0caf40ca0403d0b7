/*
 * A puffer fish that swims to and fro; its spines hurt whoever stomps on it.
 */
package com.game.gamelogic.objects.enemies;

public class PufferFish extends PatrolEnemy {

    public PufferFish() {
        fly = true;
        spiky = true;
    }
}
