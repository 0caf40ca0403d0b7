/*
 * A mushroom that walks to and fro and rushes at the player when near.
 */
package com.game.gamelogic.objects.enemies;

public class MushroomMelee extends PatrolEnemy {

    public MushroomMelee() {
        chaser = true;
        range = 4;
    }
}
