/*
 * A game object drawn by a Spine skeleton, in SpineActor's manner: init loads the skeleton and its
 * animation state through GameContext assets, act advances the state and starts a queued
 * follow-up animation once the current one completes, and position, rotation and scale changes
 * are pushed into the skeleton, the position converted from world units to pixels. Track 0
 * animations change through changeAnimation, which keeps curAnimation so that a repeated request
 * for a playing animation is skipped unless forced. getWidth and getHeight are the skeleton's
 * size in pixels.
 */
package com.core.object;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import app.game.GameContext;
import app.game2.PhysicsConfig;

public abstract class AnimatedObject extends BaseMapObject {
    static SkeletonRenderer skeletonRenderer;
    public Skeleton skeleton;
    public AnimationState state;
    public String curAnimation = "";
    public float mixDuration = 0.1f;
    AnimationState.TrackEntry entry;
    String nextAnimation = "";
    boolean nextLoop;

    /**
     * Atlas and skeleton share the name.
     */
    public void init(String name) {
        init(name, name);
    }

    /**
     * Every call builds a new skeleton and state, so listeners of an earlier use are dropped.
     */
    public void init(String atlas, String skeletonName) {
        var loaded = GameContext.getAssets().getSpineData(skeletonName, atlas);
        skeleton = new Skeleton(loaded.skeletonData);
        state = new AnimationState(loaded.stateData);
        entry = null;
        curAnimation = "";
        nextAnimation = "";
        skeleton.setPosition(getX() * PhysicsConfig.PPM, getY() * PhysicsConfig.PPM);
        skeleton.setScale(getScaleX(), getScaleY());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (skeleton == null || pause)
            return;
        state.update(delta);
        state.apply(skeleton);
        skeleton.updateWorldTransform();
        if (entry != null && entry.isComplete() && !entry.getLoop() && !nextAnimation.isEmpty()) {
            String next = nextAnimation;
            nextAnimation = "";
            changeAnimation(next, nextLoop, "", false, true);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (skeleton == null)
            return;
        if (skeletonRenderer == null) {
            skeletonRenderer = new SkeletonRenderer();
            skeletonRenderer.setPremultipliedAlpha(true);
        }
        skeleton.getColor().set(getColor());
        skeleton.getColor().a *= parentAlpha;
        skeletonRenderer.draw(batch, skeleton);
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void changeAnimation(String anim, boolean loop) {
        changeAnimation(anim, loop, "", false, false);
    }

    /**
     * anim plays once, then next starts with nextLoop.
     */
    public void changeAnimation(String anim, String next, boolean nextLoop) {
        changeAnimation(anim, false, next, nextLoop, false);
    }

    public void changeAnimation(String anim, String next, boolean nextLoop, boolean force) {
        changeAnimation(anim, false, next, nextLoop, force);
    }

    /**
     * A request for the animation already playing, while it loops or has not completed, only
     * replaces the queued follow-up, unless force is set.
     */
    public void changeAnimation(String anim, boolean loop, String next, boolean nextLoop, boolean force) {
        nextAnimation = next;
        this.nextLoop = nextLoop;
        if (!force && anim.equals(curAnimation) && entry != null && (entry.getLoop() || !entry.isComplete()))
            return;
        if (!curAnimation.isEmpty())
            state.getData().setMix(curAnimation, anim, mixDuration);
        entry = state.setAnimation(0, anim, loop);
        curAnimation = anim;
    }

    public boolean isComplete() {
        return entry == null || entry.isComplete();
    }

    public void setLoop(boolean loop) {
        if (entry != null)
            entry.setLoop(loop);
    }

    public void setTimeScale(float timeScale) {
        state.setTimeScale(timeScale);
    }

    public void setSkin(String skin) {
        skeleton.setSkin(skin);
        skeleton.setSlotsToSetupPose();
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public Bone getBone(String name) {
        return skeleton.findBone(name);
    }

    @Override
    public float getWidth() {
        return skeleton == null ? super.getWidth() : skeleton.getData().getWidth();
    }

    @Override
    public float getHeight() {
        return skeleton == null ? super.getHeight() : skeleton.getData().getHeight();
    }

    @Override
    protected void positionChanged() {
        super.positionChanged();
        if (skeleton != null)
            skeleton.setPosition(getX() * PhysicsConfig.PPM, getY() * PhysicsConfig.PPM);
    }

    @Override
    protected void rotationChanged() {
        super.rotationChanged();
        if (skeleton != null)
            skeleton.getRootBone().setRotation(getRotation());
    }

    @Override
    protected void scaleChanged() {
        super.scaleChanged();
        if (skeleton != null)
            skeleton.setScale(getScaleX(), getScaleY());
    }
}
