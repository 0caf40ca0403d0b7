/*
 * A plant rooted in place that spits a FireballPlant at the player when near.
 */
package com.game.gamelogic.objects.enemies;

import com.game.gamelogic.objects.weapons.FireballPlant;

public class Plant extends PatrolEnemy {

    public Plant() {
        stand = true;
        range = 7;
        weapon = FireballPlant.class;
    }
}
