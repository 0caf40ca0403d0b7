/*
 * A monkey sitting in place that throws a BananaMonkey at the player when near.
 */
package com.game.gamelogic.objects.enemies;

import com.game.gamelogic.objects.weapons.BananaMonkey;

public class Monkey extends PatrolEnemy {

    public Monkey() {
        stand = true;
        range = 7;
        weapon = BananaMonkey.class;
    }
}
