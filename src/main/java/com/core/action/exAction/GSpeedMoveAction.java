/*
 * Moves an actor in a straight or curving path at a speed and heading that can change over time,
 * giving a bullet-like motion. The factory methods fill in a pooled action and attach the shared
 * pool, so the action goes back to that pool once it is removed from its actor. Each frame,
 * updateRelative turns its share of the duration into elapsed time. It moves the actor using the
 * speed and heading it had at the start of that frame, then applies the acceleration and turn rate
 * for the next frame.
 */
package com.core.action.exAction;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RelativeTemporalAction;

import app.engine.ActorPool;

public class GSpeedMoveAction extends RelativeTemporalAction {
    protected float speed;
    protected float minSpeed;
    protected float maxSpeed;
    protected float deltaSpeed;
    protected boolean deltaSpeedChange;
    protected float degree;
    protected float deltaDegree;
    protected boolean speedLimit;
    /**
     * One pool serves every instance; the factories call setPool with it even when the action came
     * from Actions.action, so all of them are freed back here.
     */
    private static ActorPool pool = ActorPool.getPool(GSpeedMoveAction.class, 800);

    /**
     * Each call overwrites every motion field, including the limits and bounce flag. A reused
     * instance therefore keeps nothing from its earlier run, and speedLimit is always set to true.
     */
    public static GSpeedMoveAction deltaSpeedMove(float speed, float deltaSpeed, float minSpeed, float maxSpeed, boolean deltaSpeedChange, float degree, float duration, Interpolation interpolation) {
        return deltaSpeedMove(Actions.action(GSpeedMoveAction.class), speed, deltaSpeed, minSpeed, maxSpeed, deltaSpeedChange, degree, duration, interpolation);
    }

    public static GSpeedMoveAction deltaSpeedMove(GSpeedMoveAction action, float speed, float deltaSpeed, float minSpeed, float maxSpeed, boolean deltaSpeedChange, float degree, float duration, Interpolation interpolation) {
        action.setSpeed(speed);
        action.setMinSpeed(minSpeed);
        action.setMaxSpeed(maxSpeed);
        action.setDeltaSpeed(deltaSpeed);
        action.setDeltaSpeedChange(deltaSpeedChange);
        action.setDegree(degree);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        action.setDeltaDegree(0f);
        action.speedLimit = true;
        action.setPool(pool);
        return action;
    }

    public static GSpeedMoveAction speedMove(float speed, float degree, float duration, Interpolation interpolation) {
    	return speedMove(speed, 0f, degree, 0f, duration, interpolation);
    }

    /**
     * The speedMove variants leave minSpeed, maxSpeed and deltaSpeedChange as they already are on
     * the action; a pooled action has them back at a new instance's values (see reset).
     */
    public static GSpeedMoveAction speedMove(float speed, float deltaSpeed, float degree, float deltaDegree, float duration, Interpolation interpolation) {
        return speedMove((GSpeedMoveAction) pool.obtain(), speed, deltaSpeed, degree, deltaDegree, duration, interpolation);
    }


    public static GSpeedMoveAction speedMove(GSpeedMoveAction action, float speed, float degree, float duration, Interpolation interpolation) {
    	return speedMove(action, speed, 0f, degree, 0f, duration, interpolation);
    }

    public static GSpeedMoveAction speedMove(GSpeedMoveAction action, float speed, float deltaSpeed, float degree, float deltaDegree, float duration, Interpolation interpolation) {
        action.setSpeed(speed);
        action.setDeltaSpeed(deltaSpeed);
        action.setDegree(degree);
        action.setDeltaDegree(deltaDegree);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        action.speedLimit = false;
        action.setPool(pool);
        return action;
    }

    public float getDegree() {
        return degree;
    }

    public float getDeltaDegree() {
        return deltaDegree;
    }

    public float getDeltaSpeed() {
        return deltaSpeed;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public float getMinSpeed() {
        return minSpeed;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isDeltaSpeedChange() {
        return deltaSpeedChange;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public void setDeltaDegree(float deltaDegree) {
        this.deltaDegree = deltaDegree;
    }

    public void setDeltaSpeed(float deltaSpeed) {
        this.deltaSpeed = deltaSpeed;
    }

    public void setDeltaSpeedChange(boolean deltaSpeedChange) {
        this.deltaSpeedChange = deltaSpeedChange;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setMinSpeed(float minSpeed) {
        this.minSpeed = minSpeed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** Freed into its pool, the action drops the limits and bounce flag of its last run. */
    @Override
    public void reset() {
        super.reset();
        minSpeed = 0f;
        maxSpeed = 0f;
        deltaSpeedChange = false;
    }

    @Override
    protected void updateRelative(float percentDelta) {
        // percentDelta is the change in interpolated progress, so with linear interpolation
        // deltaTime matches the frame time; with easing, the actor travels faster or slower along
        // the same path.
        float deltaTime = getDuration() * percentDelta;
        float dMX = speed, dMY = speed;
        float cosDeg = MathUtils.cosDeg(degree);
        float sinDeg = MathUtils.sinDeg(degree);
        speed += deltaSpeed * deltaTime;
        // Because && binds before ||, the clamp runs when speed drops to minSpeed, or when
        // speedLimit is set and speed reaches maxSpeed. With deltaSpeedChange, the acceleration
        // then flips sign, so the speed bounces between the limits instead of staying pinned.
        if (speedLimit && speed >= maxSpeed || speed <= minSpeed) {
            speed = Math.min(Math.max(speed, minSpeed), maxSpeed);
            if (deltaSpeedChange) deltaSpeed = -deltaSpeed;
        }
        // Adding 360 before the modulo keeps a small negative turn in the 0 to 360 range: a
        // heading of 10 turning by -20 becomes 350.
        degree = (degree + deltaDegree * deltaTime + 360.0F) % 360.0F;
        // Example: at speed 100 and degree 90 with a deltaTime of 0.1, the actor moves by about
        // (0, 10).
        actor.moveBy(dMX * cosDeg * deltaTime, dMY * sinDeg * deltaTime);
    }

}
