/*
 * Picks one of its actions by weight and runs it to the end; restarting it, as a forever action
 * does, picks again. The actions are kept for every pick and given back to their pools when this
 * action is.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import app.engine.WeightedAction;

public class IfRandomAction extends Action {
    Array<WeightedAction> actions;
    Action current;

    public static IfRandomAction New(Array<WeightedAction> actions) {
        IfRandomAction action = Actions.action(IfRandomAction.class);
        action.actions = actions;
        action.current = null;
        return action;
    }

    Action pick() {
        float total = 0;
        for (WeightedAction weighted : actions)
            total += weighted.weight;
        float roll = MathUtils.random(total);
        for (WeightedAction weighted : actions) {
            roll -= weighted.weight;
            if (roll <= 0)
                return weighted.action;
        }
        return actions.peek().action;
    }

    @Override
    public boolean act(float delta) {
        if (current == null) {
            current = pick();
            current.restart();
            current.setActor(actor);
        }
        Pool pool = getPool();
        setPool(null);
        try {
            if (!current.act(delta))
                return false;
            current = null;
            return true;
        } finally {
            setPool(pool);
        }
    }

    @Override
    public void restart() {
        current = null;
    }

    @Override
    public void setActor(Actor actor) {
        if (actor == null && actions != null) {
            for (WeightedAction weighted : actions)
                weighted.action.setActor(null);
        }
        super.setActor(actor);
    }

    @Override
    public void reset() {
        super.reset();
        actions = null;
        current = null;
    }
}
