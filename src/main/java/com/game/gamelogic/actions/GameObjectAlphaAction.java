/*
 * Fades the target's colour alpha to a value over a duration.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class GameObjectAlphaAction extends TemporalAction {
    float start, end;

    public static GameObjectAlphaAction New(float alpha, float duration) {
        GameObjectAlphaAction action = Actions.action(GameObjectAlphaAction.class);
        action.end = alpha;
        action.setDuration(duration);
        return action;
    }

    @Override
    protected void begin() {
        // The start alpha is read when the action begins, not when it is made, so the fade goes
        // from whatever alpha the target has then.
        start = target.getColor().a;
    }

    @Override
    protected void update(float percent) {
        // Linear blend of the eased percent: start 1, end 0 at percent 0.25 gives 0.75.
        target.getColor().a = start + (end - start) * percent;
    }
}
