/*
 * A spider hanging in place that runs up and down its thread by the map's DistMoveY.
 */
package com.game.gamelogic.objects.enemies;

public class Spider extends PatrolEnemy {

    public Spider() {
        stand = true;
        fly = true;
    }
}
