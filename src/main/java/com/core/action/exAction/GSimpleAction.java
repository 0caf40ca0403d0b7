/*
 * Runs a caller-supplied callback every frame with the frame delta and the actor, until the
 * callback returns true. This allows one-off per-frame logic without writing a new action class.
 */
package com.core.action.exAction;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class GSimpleAction extends Action {
    private ActInterface actInterface;

    public static GSimpleAction simpleAction(ActInterface actInterface) {
        GSimpleAction action = Actions.action(GSimpleAction.class);
        action.actInterface = actInterface;
        return action;
    }

    @Override
    public boolean act(float delta) {
        return actInterface.act(delta, actor);
    }

    @Override
    public void reset() {
        super.reset();
        actInterface = null;
    }

    public interface ActInterface {
        boolean act(float delta, Actor self);
    }
}
