/*
 * A gecko that walks to and fro and lashes its Tongue at the player when close.
 */
package com.game.gamelogic.objects.enemies;

import com.game.gamelogic.objects.weapons.Tongue;

public class Gecko extends PatrolEnemy {

    public Gecko() {
        range = 4;
        weapon = Tongue.class;
    }
}
