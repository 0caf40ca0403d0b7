/*
 * A bat that flies to and fro and swoops at the player when near.
 */
package com.game.gamelogic.objects.enemies;

public class Bat extends PatrolEnemy {

    public Bat() {
        fly = true;
        chaser = true;
        range = 5;
    }
}
