/*
 * A snake that slithers to and fro and spits PoisonSnake at the player when near.
 */
package com.game.gamelogic.objects.enemies;

import com.game.gamelogic.objects.weapons.PoisonSnake;

public class Snake extends PatrolEnemy {

    public Snake() {
        range = 6;
        weapon = PoisonSnake.class;
    }
}
