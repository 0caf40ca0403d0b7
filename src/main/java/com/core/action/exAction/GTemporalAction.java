/*
 * Runs a caller-supplied callback over a fixed duration, giving it the eased progress and the
 * actor on each frame. This allows one-off animations without writing a new action class. The
 * callback is stored without a check and called on every update, so it must not be null.
 */
package com.core.action.exAction;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class GTemporalAction extends TemporalAction {
    private UpdateInterface updateInterface;

    public static GTemporalAction temporalAction(float duration, UpdateInterface updateInterface) {
        GTemporalAction action = Actions.action(GTemporalAction.class);
        action.setDuration(duration);
        action.updateInterface = updateInterface;
        return action;
    }

    public static GTemporalAction temporalAction(float duration, Interpolation interpolation, UpdateInterface updateInterface) {
        GTemporalAction action = Actions.action(GTemporalAction.class);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        action.updateInterface = updateInterface;
        return action;
    }

    @Override
    protected void update(float percent) {
        // TemporalAction has already applied the interpolation, if one is set, so percent here is
        // the eased value from 0 to 1.
        updateInterface.update(percent, actor);
    }

    public interface UpdateInterface {
        void update(float percent, Actor self);
    }
}
