/*
 * A snapping plant rooted in place that bites ("atk") when the player is near; its jaws hurt
 * whoever stomps on it.
 */
package com.game.gamelogic.objects.enemies;

public class TrapPlant extends PatrolEnemy {

    public TrapPlant() {
        stand = true;
        spiky = true;
        range = 2;
    }
}
