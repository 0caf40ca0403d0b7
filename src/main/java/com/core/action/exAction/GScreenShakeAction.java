/*
 * Shakes one game layer for a set time: each frame the layer's group moves to a random offset of
 * up to strength × 3 pixels, and it ends back at the origin.
 */
package com.core.action.exAction;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import app.types.GameLayer;

public class GScreenShakeAction extends TemporalAction {
    float strength;
    GameLayer layer;

    public static GScreenShakeAction screenShake(float duration, float strength, GameLayer layer) {
        GScreenShakeAction action = Actions.action(GScreenShakeAction.class);
        action.setDuration(duration);
        action.strength = strength;
        action.layer = layer;
        return action;
    }

    @Override
    protected void update(float percent) {
        float range = strength * 3;
        layer.getGroup().setPosition(MathUtils.random(-range, range), MathUtils.random(-range, range));
    }

    @Override
    protected void end() {
        layer.getGroup().setPosition(0, 0);
    }
}
