/*
 * A mushroom that walks to and fro and shoots a BulletMushroom at the player when near.
 */
package com.game.gamelogic.objects.enemies;

import com.game.gamelogic.objects.weapons.BulletMushroom;

public class MushroomRange extends PatrolEnemy {

    public MushroomRange() {
        range = 7;
        weapon = BulletMushroom.class;
    }
}
