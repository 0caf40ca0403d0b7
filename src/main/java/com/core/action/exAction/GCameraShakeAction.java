/*
 * Shakes a camera for a set time by moving it to a fresh random offset from its starting spot on
 * every frame. The first act call locks the camera through LevelManager and the last one unlocks
 * it, so other camera movement is held off while the shake runs.
 */
package com.core.action.exAction;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.game2.LevelManager;
import app.game2.PhysicsConfig;

public class GCameraShakeAction extends Action {
    Camera camera;
    float originPosX;
    float originPosY;
    float curOffX;
    float curOffY;
    float duration;
    float time;
    float range;
    /**
     * range is 3 divided by pixelsPerMeter, which converts a 3-pixel jitter into world units.
     */
    public static GCameraShakeAction screenShake(float time, Camera camera) {
        GCameraShakeAction action = Actions.action(GCameraShakeAction.class);
        action.duration = time;
        action.camera = camera;
        action.time = 0;
        action.range = 3.0f/ PhysicsConfig.PPM;
        action.originPosX = camera.position.x;
        action.originPosY = camera.position.y;
        return action;
    }

    @Override
    public boolean act(float delta) {
        boolean done = false;
        // time is zero only on the first frame, so begin runs once; reset and restart set it back
        // to zero so a reused action locks the camera again.
        if(time == 0) {
            begin();
        }
        if(time >= duration) {
            done = true;
            end();
        } else {
            float positionX = MathUtils.random(-range, range);
            float positionY = MathUtils.random(-range, range);
            // Moving by the difference from the last offset keeps the total shift equal to the
            // newest offset, not a sum of all of them: going from an offset of 0.02 to -0.01 moves
            // the camera by -0.03.
            float dx = positionX - curOffX;
            float dy = positionY - curOffY;
            translateLayer(dx, dy);
            curOffX = positionX;
            curOffY = positionY;
            time += delta;
        }
        return done;
    }

    public void begin() {
        curOffX = 0;
        curOffY = 0;
        LevelManager.setCameraLocked(true);
    }

    public void end() {
        translateLayer(-curOffX, -curOffY);
        curOffX = 0;
        curOffY = 0;
        LevelManager.setCameraLocked(false);
    }

    @Override
    public void reset() {
        super.reset();
        time = 0;
    }

    @Override
    public void restart() {
        super.restart();
        time = 0;
    }

    public void translateLayer(float dx, float dy) {
        camera.position.add(dx, dy, 0f);
    }
}
