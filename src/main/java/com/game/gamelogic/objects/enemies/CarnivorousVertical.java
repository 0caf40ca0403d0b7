/*
 * A man-eating plant that rises 1.5 tiles from its place, snaps for a while and sinks back, over
 * and over, once it first comes into view; touching it hurts.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.actions.GameObjectMoveToAction;

public class CarnivorousVertical extends Hazard {

    @Override
    public void initPhysics(World world) {
        createSensor(BodyDef.BodyType.KinematicBody, 0.4f, 0.7f, 0.7f, false);
    }

    @Override
    public void initPosition() {
        Vector2 src = getSrcPos();
        addAction(Actions.forever(Actions.sequence(
                Actions.delay(2),
                GameObjectMoveToAction.New(src.x, src.y + 1.5f, 0.5f),
                Actions.delay(1.5f),
                GameObjectMoveToAction.New(src.x, src.y, 0.5f))));
    }
}
