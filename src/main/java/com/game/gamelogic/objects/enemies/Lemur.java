/*
 * A lemur that walks to and fro and throws a LogLemur at the player when near.
 */
package com.game.gamelogic.objects.enemies;

import com.game.gamelogic.objects.weapons.LogLemur;

public class Lemur extends PatrolEnemy {

    public Lemur() {
        range = 7;
        weapon = LogLemur.class;
    }
}
