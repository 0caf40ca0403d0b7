/*
 * Moves the target's body by an offset over a duration, placing it directly each frame.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RelativeTemporalAction;
import com.core.object.BaseMapObject;

public class GameObjectBodyMoveByAction extends RelativeTemporalAction {
    float amountX, amountY;

    public static GameObjectBodyMoveByAction New(float amountX, float amountY, float duration) {
        return New(amountX, amountY, duration, null);
    }

    public static GameObjectBodyMoveByAction New(float amountX, float amountY, float duration, Interpolation interpolation) {
        GameObjectBodyMoveByAction action = Actions.action(GameObjectBodyMoveByAction.class);
        action.amountX = amountX;
        action.amountY = amountY;
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    @Override
    protected void updateRelative(float percentDelta) {
        // The target must be a BaseMapObject; a frame without a body moves nothing, and its share
        // of the offset is not made up later.
        Body body = ((BaseMapObject) target).getBody();
        if (body == null)
            return;
        // percentDelta is the change in eased percent since the last frame, so the steps add up to
        // the whole offset: amountX 4 with percent going from 0.25 to 0.5 moves 1. setTransform
        // places the body, keeping its angle.
        body.setTransform(body.getPosition().x + amountX * percentDelta, body.getPosition().y + amountY * percentDelta, body.getAngle());
        // The actor is set to the body's new position so that it is drawn where the body is.
        target.setPosition(body.getPosition().x, body.getPosition().y);
    }
}
