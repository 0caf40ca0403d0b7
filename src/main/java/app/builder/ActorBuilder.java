/*
 * Fluent builder of scene2d actors, and the base of the other builders. Setters only record;
 * build makes the actor, sizes it, builds the child builders into it (when it is a Group), adds
 * it to its parent and places it there by align and offset (see ActorGroup.place). Without a
 * parent it is placed as if in an area of size zero. The actor built here is a plain Actor, an
 * invisible area that takes touches.
 */
package app.builder;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import app.engine.AssetLoader;
import app.game.GameContext;
import app.popup.RewardOverlay;
import app.widget.ActorGroup;

public class ActorBuilder<B extends ActorBuilder<B>> {
    float x, y;
    int align = Align.center;
    float width = -1, height = -1;
    float scaleX = 1, scaleY = 1;
    int origin = Align.center;
    float rotation;
    String name;
    boolean visible = true;
    Touchable touchable;
    Group parent;
    final Array<ActorBuilder<?>> children = new Array<ActorBuilder<?>>();
    Boolean transform;
    boolean clickEffect;
    int zIndex = -1;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static ActorBuilder<?> create() {
        return new ActorBuilder();
    }

    @SuppressWarnings("unchecked")
    B self() {
        return (B) this;
    }

    public B align(int align) {
        this.align = align;
        return self();
    }

    public B offset(float x, float y) {
        this.x = x;
        this.y = y;
        return self();
    }

    public B place(float x, float y, int align) {
        this.align = align;
        return offset(x, y);
    }

    public B size(float width, float height) {
        this.width = width;
        this.height = height;
        return self();
    }

    public B scale(float scale) {
        return scaleXY(scale, scale);
    }

    public B scaleXY(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        return self();
    }

    public B origin(int align) {
        origin = align;
        return self();
    }

    public B rotation(float degrees) {
        rotation = degrees;
        return self();
    }

    public B name(String name) {
        this.name = name;
        return self();
    }

    public B visible(boolean visible) {
        this.visible = visible;
        return self();
    }

    public B touchable(boolean touchable) {
        this.touchable = touchable ? Touchable.enabled : Touchable.disabled;
        return self();
    }

    public B addTo(Group parent) {
        this.parent = parent;
        return self();
    }

    public B children(ActorBuilder<?>... builders) {
        children.addAll(builders);
        return self();
    }

    /**
     * Whether a built Group applies its own scale and rotation to its children.
     */
    public B transform(boolean transform) {
        this.transform = transform;
        return self();
    }

    /**
     * Whether a press scales the actor down and a release springs it back.
     */
    public B clickEffect(boolean clickEffect) {
        this.clickEffect = clickEffect;
        return self();
    }

    public B zIndex(int zIndex) {
        this.zIndex = zIndex;
        return self();
    }

    /**
     * A region of the atlas of the current AssetLoader group.
     */
    static TextureRegion atlasRegion(String name) {
        return GameContext.getAssets().findRegionInAtlas(AssetLoader.currentGroup, name);
    }

    Actor newActor() {
        return new Actor();
    }

    @SuppressWarnings("unchecked")
    public <T extends Actor> T build() {
        Actor actor = newActor();
        if (width >= 0)
            actor.setSize(width, height);
        actor.setName(name);
        if (actor instanceof Group) {
            Group group = (Group) actor;
            if (transform != null)
                group.setTransform(transform);
            for (ActorBuilder<?> child : children)
                child.addTo(group).build();
        }
        actor.setOrigin(origin);
        actor.setScale(scaleX, scaleY);
        actor.setRotation(rotation);
        actor.setVisible(visible);
        if (touchable != null)
            actor.setTouchable(touchable);
        if (clickEffect)
            RewardOverlay.addPressScale(actor, scaleX);
        if (parent != null) {
            parent.addActor(actor);
            ActorGroup.place(actor, parent.getWidth(), parent.getHeight(), x, y, align);
        } else {
            ActorGroup.place(actor, 0, 0, x, y, align);
        }
        if (zIndex >= 0)
            actor.setZIndex(zIndex);
        return (T) actor;
    }
}
