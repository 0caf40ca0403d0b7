/*
 * A bird that flies to and fro and throws an Egg at the player when near.
 */
package com.game.gamelogic.objects.enemies;

import com.game.gamelogic.objects.weapons.Egg;

public class Bird extends PatrolEnemy {

    public Bird() {
        fly = true;
        range = 7;
        weapon = Egg.class;
    }
}
