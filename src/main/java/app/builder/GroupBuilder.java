/*
 * Builds an ActorGroup holding the actors of its child builders.
 */
package app.builder;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.widget.ActorGroup;

public class GroupBuilder extends ActorBuilder<GroupBuilder> {
    public static GroupBuilder create() {
        return new GroupBuilder();
    }

    @Override
    Actor newActor() {
        return new ActorGroup();
    }
}
