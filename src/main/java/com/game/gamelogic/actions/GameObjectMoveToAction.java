/*
 * Moves the target to a point in world units over a duration: its body when it has one, placed
 * directly each frame, else the actor.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.core.object.BaseMapObject;

public class GameObjectMoveToAction extends TemporalAction {
    float startX, startY, endX, endY;

    public static GameObjectMoveToAction New(float x, float y, float duration) {
        return New(x, y, duration, null);
    }

    public static GameObjectMoveToAction New(float x, float y, float duration, Interpolation interpolation) {
        GameObjectMoveToAction action = Actions.action(GameObjectMoveToAction.class);
        action.endX = x;
        action.endY = y;
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    /**
     * Looked up on each call, so a body gained or lost during the move is followed; null for an
     * actor that is not a BaseMapObject.
     */
    Body body() {
        return target instanceof BaseMapObject ? ((BaseMapObject) target).getBody() : null;
    }

    @Override
    protected void begin() {
        Body body = body();
        // A target with a body starts from the body's position, since that is what gets placed
        // each frame.
        startX = body != null ? body.getPosition().x : target.getX();
        startY = body != null ? body.getPosition().y : target.getY();
    }

    @Override
    protected void update(float percent) {
        // Linear blend of the eased percent: from (0, 0) to (10, 4) at percent 0.5 gives (5, 2).
        float x = startX + (endX - startX) * percent, y = startY + (endY - startY) * percent;
        Body body = body();
        if (body != null)
            body.setTransform(x, y, body.getAngle());
        // The actor is placed as well, with or without a body, so it is drawn at the point
        // reached.
        target.setPosition(x, y);
    }
}
