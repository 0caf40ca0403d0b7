/*
 * A frog that hops about while the player is near; other enemies pass through it (Enemy).
 */
package com.game.gamelogic.objects.enemies;

public class Frog extends PatrolEnemy {

    public Frog() {
        jumper = true;
        range = 20;
    }
}
