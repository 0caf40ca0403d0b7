/*
 * A fragment of a falling stone platform: a BrickPiece drawn with one of the object atlas's
 * stoneplatform1..4 regions, shrunk to twice the given size in world units.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.World;

import app.game2.PhysicsConfig;

public class StonePlatformPiece extends BrickPiece {
    public void init(World world, float size) {
        setWorld(world, null);
        init("object", "stoneplatform" + MathUtils.random(1, 4));
        initPhysics(world);
        setScale(size * 2 * PhysicsConfig.PPM / getWidth());
    }
}
