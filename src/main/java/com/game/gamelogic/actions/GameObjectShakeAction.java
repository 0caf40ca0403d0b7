/*
 * Shakes the target around its place: each frame it is drawn at a random offset of up to the
 * amplitude in world units, the range following the interpolation, and it ends back in place.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class GameObjectShakeAction extends TemporalAction {
    float amplitude, startX, startY;

    public static GameObjectShakeAction New(float duration, float amplitude, Interpolation interpolation) {
        GameObjectShakeAction action = Actions.action(GameObjectShakeAction.class);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        action.amplitude = amplitude;
        return action;
    }

    @Override
    protected void begin() {
        startX = target.getX();
        startY = target.getY();
    }

    @Override
    protected void update(float percent) {
        float range = amplitude * percent;
        target.setPosition(startX + MathUtils.random(-range, range), startY + MathUtils.random(-range, range));
    }

    @Override
    protected void end() {
        target.setPosition(startX, startY);
    }
}
