/*
 * Builds a SpineActor from the skeleton of that name and its own atlas, with a skin and a track
 * 0 animation. animate(false) holds the animation's first pose. Align and offset place the
 * skeleton's setup-pose bounds, not its root.
 */
package app.builder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.core.exSprite.SpineActor;
import com.esotericsoftware.spine.SkeletonData;

public class SpineBuilder extends ActorBuilder<SpineBuilder> {
    String skeleton;
    String animation;
    String skin;
    boolean loop;
    boolean animate = true;

    public static SpineBuilder create() {
        return new SpineBuilder();
    }

    public SpineBuilder skeleton(String name) {
        skeleton = name;
        return this;
    }

    public SpineBuilder animation(String name) {
        animation = name;
        return this;
    }

    public SpineBuilder skin(String name) {
        skin = name;
        return this;
    }

    public SpineBuilder loop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public SpineBuilder animate(boolean animate) {
        this.animate = animate;
        return this;
    }

    @Override
    Actor newActor() {
        SpineActor actor = new SpineActor(skeleton, skeleton, false);
        if (skin != null)
            actor.setSkin(skin);
        if (animation != null)
            actor.changeAnimation(animation, loop);
        if (!animate)
            actor.setTimeScale(0);
        return actor;
    }

    @Override
    public <T extends Actor> T build() {
        T actor = super.build();
        SkeletonData data = ((SpineActor) actor).skeleton.getData();
        actor.moveBy(-data.getX(), -data.getY());
        return actor;
    }
}
