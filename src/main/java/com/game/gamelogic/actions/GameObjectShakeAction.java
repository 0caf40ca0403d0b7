/*
 * Shakes the target around its place as GShakeAction does, but with a range of up to the
 * amplitude in world units, following the interpolation.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.action.exAction.GShakeAction;

public class GameObjectShakeAction extends GShakeAction {
    float amplitude;

    public static GameObjectShakeAction New(float duration, float amplitude, Interpolation interpolation) {
        GameObjectShakeAction action = Actions.action(GameObjectShakeAction.class);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        action.amplitude = amplitude;
        return action;
    }

    @Override
    protected float range(float percent) {
        return amplitude * percent;
    }
}
