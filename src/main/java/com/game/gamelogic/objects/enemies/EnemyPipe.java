/*
 * A biting plant in a pipe that rises and sinks by the map's DistMoveY; its jaws hurt whoever
 * stomps on it.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.World;

import app.types.SpineData;

public class EnemyPipe extends PatrolEnemy {

    public EnemyPipe() {
        stand = true;
        fly = true;
        spiky = true;
    }

    public void init(SpineData spineData, World world, MapObject mapObject, int yOffset) {
        init(spineData, world, mapObject, 0, yOffset);
    }
}
