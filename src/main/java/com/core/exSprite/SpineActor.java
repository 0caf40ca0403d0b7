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

import asset.SkeletonLoader;

import f3.b_2;
import f3.c_2;
import f3.e_2;
import f3.n_2;
import f3.p_2;
import f3.s_2;
import f3.u_2;

import g3.g_2;

import game.GameContext;

import app.engine.ScreenSize;

public class SpineActor extends Actor {
    /**
     * One renderer, built once by getSkeletonRenderer, is shared by every SpineActor.
     */
    private static final s_2 skeletonRenderer=getSkeletonRenderer();
    /**
     * Scratch buffer reused by getWorldBoundingBox; each call resizes and overwrites it, and
     * toArray copies the result out into a new array.
     */
    static FloatArray polygon = new FloatArray();
    boolean is_mesh;
    public n_2 skeleton;
    public b_2 state;
    public float mixDuration = 0.1f;
    b_2.g_2 entry;
    public String curAnimation = "";
    /**
     * Follow-up animation that act starts on track 0 after the current one; an empty string means
     * nothing is queued.
     */
    public String nextAnimation = "";
    public boolean nextLoop = false;
    public Rectangle bound = null;

    public SpineActor(String fileAtlas, String fileSpine, boolean removeListener) {
        SkeletonLoader.LoadedSkeleton loaded= GameContext.getAssets().loadSkeleton(fileAtlas,fileSpine);
        skeleton = new n_2(loaded.skeletonData);
        c_2 stateData = loaded.stateData;
        state = new b_2(stateData);
        // When a hit_area slot exists, its bounding rectangle is what hit tests against; without
        // one, bound stays null and hit never returns this actor.
        if (getBoundingBox("hit_area") != null)
            bound = getBoundingBox("hit_area").getBoundingRectangle();
        if (!removeListener)
            state.a(new b_2.c_2() {
                @Override
                public void b(b_2.g_2 entry) {
                    entry.f(entry.a().c());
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
            state.k().c(curAnimation, name, mixDuration);
        entry = state.n(track, name, loop);
        curAnimation = name;
    }

    static s_2 getSkeletonRenderer() {
        s_2 skeletonRenderer=new s_2();
        skeletonRenderer.c(true);
        return skeletonRenderer;
    }
    @Override
    public void act(float delta) {
        // state is advanced by delta and applied to skeleton before skeleton.y() runs, and all
        // three steps happen before the queued-animation check.
        state.s(delta);
        state.c(skeleton);
        skeleton.y();
        // Change Animation if need
        if (entry != null && entry.d() && !entry.c()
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
        Array<u_2> slots = skeleton.f();
        for (int i = 0, n = slots.size; i < n; i++) {
            u_2 slot = slots.get(i);
            if (slot.a() instanceof g_2)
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
        p_2 bounds = new p_2();
        bounds.h(skeleton, true);
        shapeRenderer.rect(bounds.c(), bounds.d(), bounds.g(), bounds.b());
        Array<FloatArray> polygons = bounds.f();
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
        skeletonRenderer.a(batch, skeleton);
        // Resets the batch to standard alpha blending after the skeleton is drawn, so later batch
        // draws do not inherit another blend mode.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public e_2 getBone(String boneName) {
        return skeleton.a(boneName);
    }

    public Vector2 getBonePosition(e_2 bone) {
        Vector2 v = new Vector2(bone.i(), bone.j());
        // bone.i() and bone.j() are treated as actor-local coordinates and converted into stage
        // coordinates in the returned Vector2.
        return localToStageCoordinates(v);
    }

    public float getBoneRotation(e_2 bone) {
        return bone.h() + 90;
    }

    public Polygon getBoundingBox(String slotName) {
        u_2 slot = skeleton.b(slotName);
        if (slot == null) return null;
        // If the slot's attachment is not a g3.e_2, this cast throws ClassCastException.
        g3.e_2 attachment = (g3.e_2) slot.a();
        return new Polygon(attachment.g());
    }

    @Override
    public float getHeight() {
        // Width and height come from skeleton.e(), not from the actor's stored size, so setSize
        // does not change what these return.
        return skeleton.e().j();
    }

    public Polygon getPolygon(String slotName) {
        u_2 slot = skeleton.b(slotName);
        if (slot == null) return null;
        g3.e_2 attachment = (g3.e_2) slot.a();
        p_2 bounds = new p_2();
        bounds.h(skeleton, true);
        float[] polygon = bounds.e(attachment).toArray();
        return new Polygon(polygon);
    }

    @Override
    public float getWidth() {
        return skeleton.e().m();
    }

    public Polygon getWorldBoundingBox(String slotName) {
        u_2 slot = skeleton.b(slotName);
        if (slot == null) return null;
        g3.e_2 attachment = (g3.e_2) slot.a();
        attachment.b(slot, 0, attachment.h(), polygon.setSize(attachment.h()), 0, 2);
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
        skeleton.k(getX(), getY());
    }

    @Override
    protected void rotationChanged() {
        super.rotationChanged();
        e_2 root = skeleton.g();
        root.l(getRotation());
    }

    @Override
    protected void scaleChanged() {
        super.scaleChanged();
        skeleton.l(getScaleX(), getScaleY());
    }

    public void setBoneRotation(e_2 bone, float rotation) {
        float angle = bone.g();
        // Negative angles are mapped into the range 0 to 360: -30 becomes 330.
        if (angle < 0) angle = 360 - Math.abs(angle);
        // Sets the rotation relative to bone.f(): with bone.f() 10, rotation 45 and angle 330, l
        // receives 10 + 45 - 330 = -275.
        bone.l(bone.f() + rotation - angle);
    }

    @Override
    public void setColor(Color color) {
        // Only the colors of the skeleton.i() entries change; the actor's own color is untouched,
        // so getColor does not reflect this.
        for (int i = 0; i < skeleton.i().size; i++)
            skeleton.i().get(i).c().set(color);
    }

    public void setDarkColor(Color color) {
        for (int i = 0; i < skeleton.i().size; i++){
            Color darkColor = skeleton.i().get(i).d();
            if (darkColor != null)
                darkColor.set(color);
        }

    }

    public void setMixDuration(float duration) {
        this.mixDuration = duration;
    }

    public void setSkin(String skin) {
        skeleton.n(skin);
    }

    public void setTimeScale(float scaleTime) {
        state.q(scaleTime);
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
