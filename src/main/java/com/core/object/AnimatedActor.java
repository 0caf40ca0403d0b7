/*
 * Plays a looping frame animation on an actor whose position is kept in physics units. act
 * advances a shared clock, and draw picks the frame for that time and centres it on the position
 * converted to pixels. Either init overload must run before act or draw, since it builds the
 * animation and sizes the actor from the first frame.
 */
package com.core.object;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import app.game.GameContext;

import app.game2.PhysicsConfig;

public abstract class AnimatedActor extends BaseMapObject {
     Animation<TextureRegion> animation;
     float elapsedTime = 0;

    @Override
    public void act(float delta) {
        elapsedTime+=delta;
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // Looping lookup, so frames keep cycling after isCompleted turns true.
        TextureRegion frame = animation.getKeyFrame(elapsedTime, true);

        float width = frame.getRegionWidth();
        float height = frame.getRegionHeight();
        // Position is in physics units, so it is scaled by PPM, then shifted by half the frame;
        // with PPM 100, x 1.5 and width 64 gives 118.
        float originX = (getX() * PhysicsConfig.PPM) - width/2;
        float originY = (getY() * PhysicsConfig.PPM) - height/2;
        // Now draw the sprite
        batch.draw(frame,
            originX, // X position of the sprite, so that its center is at the actor's position
            originY, // Y position of the sprite

                width/2, height/2, // rotation origin at the sprite's center
            width, height, // Sprite original width and height
            getScaleX(), getScaleY(), // scaleX, scaleY
            getRotation()); // rotation (in degrees)
    }

    public void init(String atlas,float frameDuration) {
        TextureAtlas r = GameContext.getAssets().getAtlas(atlas);
        animation = new Animation<>(frameDuration, r.getRegions());
        elapsedTime = 0;
        setPPM(PhysicsConfig.PPM);
    }

    public boolean isCompleted() {
        // True once elapsedTime passes frame count times frameDuration.
        return animation.isAnimationFinished(elapsedTime);
    }

    public void resetElapsedTime() {
        elapsedTime = 0;
    }
    public void setPPM(float ppm){
        TextureRegion frame= animation.getKeyFrame(0);
        // Size comes from frame 0 alone; a 64-pixel frame at ppm 32 gives 2 units.
        float w = frame.getRegionWidth()/ppm;
        float h = frame.getRegionHeight()/ppm;
        setSize(w,h);
        setOrigin(Align.center);
    }


    public void init(Array<TextureRegion> map, float frameDuration) {
        animation = new Animation<>(frameDuration, map);
        elapsedTime = 0;
        setPPM(PhysicsConfig.PPM);
    }
}
