/*
 * A chest that sits still until the player comes near, then chases them.
 */
package com.game.gamelogic.objects.enemies;

public class ChestEnemy extends PatrolEnemy {

    public ChestEnemy() {
        stand = true;
        chaser = true;
        range = 4;
    }
}
