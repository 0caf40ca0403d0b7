/*
 * Shakes an actor around its place for a set time: each frame it moves to a random offset of up
 * to strength × 3 pixels, the range shrinking along the interpolation, and it ends back in place.
 */
package com.core.action.exAction;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class GShakeAction extends TemporalAction {
    float strength, startX, startY;

    public static GShakeAction shakeAction(float duration, float strength, Interpolation interpolation) {
        GShakeAction action = Actions.action(GShakeAction.class);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        action.strength = strength;
        return action;
    }

    @Override
    protected void begin() {
        startX = actor.getX();
        startY = actor.getY();
    }

    @Override
    protected void update(float percent) {
        float range = range(percent);
        actor.setPosition(startX + MathUtils.random(-range, range), startY + MathUtils.random(-range, range));
    }

    /**
     * How far from its place the actor may be drawn at this point of the shake.
     */
    protected float range(float percent) {
        return strength * 3 * (1 - percent);
    }

    @Override
    protected void end() {
        actor.setPosition(startX, startY);
    }
}
