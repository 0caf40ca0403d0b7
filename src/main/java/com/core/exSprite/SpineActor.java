/*
 * Wraps a skeleton, loaded from an atlas file and a skeleton file, together with its animation
 * state, as a scene2d actor. The constructor loads both through GameContext assets and reads an
 * optional hit_area slot for hit testing. Each frame, act advances state, applies it to skeleton
 * and starts any queued follow-up animation. Changes to the actor's position, rotation and scale
 * are pushed into skeleton, and track 0 animations are switched through setAnimation, which
 * remembers curAnimation so it can skip repeats.
 */
package com.core.exSprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Null;

import loaders.SkeletonLoader;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;

import app.game.GameContext;

import app.engine.ScreenSize;

public class SpineActor extends Actor {
    /**
     * One renderer, built once by getSkeletonRenderer, is shared by every SpineActor.
     */
    private static final SkeletonRenderer skeletonRenderer=getSkeletonRenderer();
    /**
     * Scratch buffer reused by getWorldBoundingBox; each call resizes and overwrites it, and
     * toArray copies the result out into a new array.
     */
    static FloatArray polygon = new FloatArray();
    boolean is_mesh;
    public Skeleton skeleton;
    public AnimationState state;
    public float mixDuration = 0.1f;
    AnimationState.TrackEntry entry;
    public String curAnimation = "";
    /**
     * Follow-up animation that act starts on track 0 after the current one; an empty string means
     * nothing is queued.
     */
    public String nextAnimation = "";
    public boolean nextLoop = false;
    public Rectangle bound = null;

    public SpineActor(String fileAtlas, String fileSpine, boolean removeListener) {
        SkeletonLoader.LoadedSkeleton loaded= GameContext.getAssets().getSpineData(fileSpine,fileAtlas);
        skeleton = new Skeleton(loaded.skeletonData);
        AnimationStateData stateData = loaded.stateData;
        state = new AnimationState(stateData);
        // When a hit_area slot exists, its bounding rectangle is what hit tests against; without
        // one, bound stays null and hit never returns this actor.
        if (getBoundingBox("hit_area") != null)
            bound = getBoundingBox("hit_area").getBoundingRectangle();
        if (!removeListener)
            state.addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void interrupt(AnimationState.TrackEntry entry) {
                    entry.setMixTime(entry.getAnimation().getDuration());
                }
            });
    }

    private void playAnimation(int track, String name, boolean loop) {
        setAnimation(track, name, loop, false);
    }

    private void setAnimation(int track, String name, boolean loop, boolean isReset) {
        // A request for the animation already playing is ignored unless isReset is true, so
        // repeated calls from act do not restart it.
        if (name.equals(curAnimation) && !isReset)
            return;
        // Skipped for the very first animation, when there is no outgoing name to pair with the
        // new name and mixDuration.
        if (!curAnimation.isEmpty())
            state.getData().setMix(curAnimation, name, mixDuration);
        entry = state.setAnimation(track, name, loop);
        curAnimation = name;
    }

    static SkeletonRenderer getSkeletonRenderer() {
        SkeletonRenderer skeletonRenderer=new SkeletonRenderer();
        skeletonRenderer.setPremultipliedAlpha(true);
        return skeletonRenderer;
    }
    @Override
    public void act(float delta) {
        // state is advanced by delta and applied to skeleton before its world transform is
        // updated, and all
        // three steps happen before the queued-animation check.
        state.update(delta);
        state.apply(skeleton);
        skeleton.updateWorldTransform();
        // Change Animation if need
        if (entry != null && entry.isComplete() && !entry.getLoop()
                && !nextAnimation.equals(""))
            playAnimation(0, nextAnimation, nextLoop);
        // A queued animation is not cleared once it starts; later frames call playAnimation again,
        // but setAnimation stops at its same-name check.
        super.act(delta);
    }

    public void changeAnimation(String aniName, boolean loop) {
        changeAnimation(aniName, loop, false);
    }

    boolean checkIsMesh() {
        Array<Slot> slots = skeleton.getSlots();
        for (int i = 0, n = slots.size; i < n; i++) {
            Slot slot = slots.get(i);
            if (slot.getAttachment() instanceof MeshAttachment)
                return true;
        }
        return false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawNormal(batch);
    }

    public void drawBound(ShapeRenderer shapeRenderer, Batch batch) {
        shapeRenderer.setProjectionMatrix(ScreenSize.getCamera().combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

        shapeRenderer.setColor(Color.RED);
        batch.end();
        SkeletonBounds bounds = new SkeletonBounds();
        bounds.update(skeleton, true);
        shapeRenderer.rect(bounds.getMinX(), bounds.getMinY(), bounds.getWidth(), bounds.getHeight());
        Array<FloatArray> polygons = bounds.getPolygons();
        for (int i = 0, n = polygons.size; i < n; i++) {
            FloatArray polygon = polygons.get(i);
            shapeRenderer.polygon(polygon.items, 0, polygon.size);
        }
        shapeRenderer.end();
        batch.begin();
    }

    void drawMesh(Batch batch) {

    }


    void drawNormal(Batch batch) {
        skeletonRenderer.draw(batch, skeleton);
        // Resets the batch to standard alpha blending after the skeleton is drawn, so later batch
        // draws do not inherit another blend mode.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public Bone getBone(String boneName) {
        return skeleton.findBone(boneName);
    }

    public Vector2 getBonePosition(Bone bone) {
        Vector2 v = new Vector2(bone.getWorldX(), bone.getWorldY());
        // The bone's world x and y are treated as parent coordinates and converted into stage
        // coordinates in the returned Vector2.
        return getParent() != null ? getParent().localToStageCoordinates(v) : v;
    }

    public float getBoneRotation(Bone bone) {
        return bone.getWorldRotationX() + 90;
    }

    public Polygon getBoundingBox(String slotName) {
        Slot slot = skeleton.findSlot(slotName);
        if (slot == null) return null;
        // If the slot's attachment is not a BoundingBoxAttachment, this cast throws
        // ClassCastException.
        BoundingBoxAttachment attachment = (BoundingBoxAttachment) slot.getAttachment();
        return new Polygon(attachment.getVertices());
    }

    @Override
    public float getHeight() {
        // Width and height come from the skeleton data, not from the actor's stored size, so
        // setSize does not change what these return.
        return skeleton.getData().getHeight();
    }

    public Polygon getPolygon(String slotName) {
        Slot slot = skeleton.findSlot(slotName);
        if (slot == null) return null;
        BoundingBoxAttachment attachment = (BoundingBoxAttachment) slot.getAttachment();
        SkeletonBounds bounds = new SkeletonBounds();
        bounds.update(skeleton, true);
        float[] polygon = bounds.getPolygon(attachment).toArray();
        return new Polygon(polygon);
    }

    @Override
    public float getWidth() {
        return skeleton.getData().getWidth();
    }

    public Polygon getWorldBoundingBox(String slotName) {
        Slot slot = skeleton.findSlot(slotName);
        if (slot == null) return null;
        BoundingBoxAttachment attachment = (BoundingBoxAttachment) slot.getAttachment();
        attachment.computeWorldVertices(slot, 0, attachment.getWorldVerticesLength(), polygon.setSize(attachment.getWorldVerticesLength()), 0, 2);
        return new Polygon(polygon.toArray());
    }

    @Override
    public @Null
    Actor hit(float x, float y, boolean touchable) {
        if (touchable && getTouchable() != Touchable.enabled) return null;
        if (!isVisible()) return null;
        // Tests the local point against bound with the right and top edges excluded: with bound.x
        // 10 and width 20, x 10 hits and x 30 misses.
        return (bound != null && (x >= bound.x) && (x < bound.x + bound.width) && (y >= bound.y) && (y < bound.y + bound.height)) ? this : null;
    }

    @Override
    protected void positionChanged() {
        super.positionChanged();
        // Each position change is copied into skeleton, as rotation and scale changes are below.
        skeleton.setPosition(getX(), getY());
    }

    @Override
    protected void rotationChanged() {
        super.rotationChanged();
        Bone root = skeleton.getRootBone();
        root.setRotation(getRotation());
    }

    @Override
    protected void scaleChanged() {
        super.scaleChanged();
        skeleton.setScale(getScaleX(), getScaleY());
    }

    public void setBoneRotation(Bone bone, float rotation) {
        float angle = bone.getWorldRotationY();
        // Negative angles are mapped into the range 0 to 360: -30 becomes 330.
        if (angle < 0) angle = 360 - Math.abs(angle);
        // Sets the rotation relative to the bone's own: with rotation 10, the argument 45 and angle
        // 330, the bone gets 10 + 45 - 330 = -275.
        bone.setRotation(bone.getRotation() + rotation - angle);
    }

    @Override
    public void setColor(Color color) {
        // Only the colors of the skeleton's slots in draw order change; the actor's own color is
        // untouched, so getColor does not reflect this.
        for (int i = 0; i < skeleton.getDrawOrder().size; i++)
            skeleton.getDrawOrder().get(i).getColor().set(color);
    }

    public void setDarkColor(Color color) {
        for (int i = 0; i < skeleton.getDrawOrder().size; i++){
            Color darkColor = skeleton.getDrawOrder().get(i).getDarkColor();
            if (darkColor != null)
                darkColor.set(color);
        }

    }

    public void setMixDuration(float duration) {
        this.mixDuration = duration;
    }

    public void setSkin(String skin) {
        skeleton.setSkin(skin);
    }

    public void setTimeScale(float scaleTime) {
        state.setTimeScale(scaleTime);
    }

    public void changeAnimation(String aniName, boolean loop, boolean isReset){
        // Clears any queued follow-up so that act will not replace this animation.
        nextAnimation = "";
        nextLoop = false;
        setAnimation(0, aniName, loop,isReset);

    }

    public void changeAnimation(String anim1, String anim2, boolean loop2) {
        nextAnimation = anim2;
        nextLoop = loop2;
        // anim1 plays once and anim2 is queued; if anim1 is already curAnimation, the call is
        // skipped and entry keeps pointing at the current track entry.
        playAnimation(0, anim1, false);
    }
}
