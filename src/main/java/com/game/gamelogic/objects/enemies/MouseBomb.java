/*
 * A mouse that walks to and fro and runs at the player when near.
 */
package com.game.gamelogic.objects.enemies;

public class MouseBomb extends PatrolEnemy {

    public MouseBomb() {
        chaser = true;
        range = 5;
    }
}
