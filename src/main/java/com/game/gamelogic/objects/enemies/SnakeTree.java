/*
 * A snake coiled in a tree that spits PoisonSnake at the player when near.
 */
package com.game.gamelogic.objects.enemies;

import com.game.gamelogic.objects.weapons.PoisonSnake;

public class SnakeTree extends PatrolEnemy {

    public SnakeTree() {
        stand = true;
        range = 6;
        weapon = PoisonSnake.class;
    }
}
