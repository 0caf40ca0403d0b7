/*
 * A jumping fireball of the Enemies layer (FireBallJump), drawn with the fire_ball skeleton. It
 * waits Delay seconds (1 by default), leaps Height units (4 by default) straight up and falls back
 * to its place, for ever. It hurts the player it touches, as a weapon does, and stays.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.actions.GameObjectBodyMoveByAction;
import com.game.gamelogic.objects.weapons.Projectile;

public class FireJumping extends Projectile {
    public FireJumping() {
        super("fire_ball", 0, 0);
        stays = true;
    }

    public void init(World world, MapObject mapObject, int yOffset) {
        init(world, 1, 0, 0);
        // The map object gives the name and id that a death here is recorded with.
        setWorld(world, mapObject);
        float height = mapObject.getProperties().get("Height", 4f, Float.class);
        addAction(Actions.forever(Actions.sequence(Actions.delay(mapObject.getProperties().get("Delay", 1f, Float.class)),
                GameObjectBodyMoveByAction.New(0, height, 0.6f, Interpolation.pow2Out),
                GameObjectBodyMoveByAction.New(0, -height, 0.6f, Interpolation.pow2In))));
    }
}
