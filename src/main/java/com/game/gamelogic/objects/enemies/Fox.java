/*
 * A fox that walks to and fro. The fire fox (map name FoxFire, skin "fire") also throws a
 * FireBallFox at the player when near.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.World;
import com.game.gamelogic.objects.weapons.FireBallFox;

import app.types.SpineData;

public class Fox extends PatrolEnemy {

    public Fox() {
        weapon = FireBallFox.class;
    }

    @Override
    public void init(SpineData spineData, World world, MapObject mapObject, float speed) {
        super.init(spineData, world, mapObject, speed);
        range = spineData == SpineData.FoxFire ? 7 : 0;
    }
}
