/*
 * A rabbit that hops about while the player is near.
 */
package com.game.gamelogic.objects.enemies;

public class Rabbit extends PatrolEnemy {

    public Rabbit() {
        jumper = true;
        range = 20;
    }
}
