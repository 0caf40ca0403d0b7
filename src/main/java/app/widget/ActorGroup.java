/*
 * A Group whose descendants are reached by a path of names, "a/b/c". Each step looks first among
 * the actors registered under a name here, then for a descendant of that name, so registered
 * actors need not be children. addAt adds a child and places it as the builders do: x and y count
 * in from the edges that align names, and from the centre on an axis it names no edge of.
 */
package app.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

public class ActorGroup extends Group {
    final ObjectMap<String, Actor> registered = new ObjectMap<String, Actor>();

    public ActorGroup() {
    }

    public ActorGroup(float width, float height) {
        setSize(width, height);
    }

    public void registerActor(String name, Actor actor) {
        registered.put(name, actor);
    }

    /**
     * Null when a step of the path finds nothing.
     */
    @SuppressWarnings("unchecked")
    public <T> T find(String path, Class<T> type) {
        Actor actor = this;
        for (String name : path.split("/")) {
            Actor next = actor instanceof ActorGroup ? ((ActorGroup) actor).registered.get(name) : null;
            if (next == null && actor instanceof Group)
                next = ((Group) actor).findActor(name);
            if (next == null)
                return null;
            actor = next;
        }
        return (T) actor;
    }

    public void addAt(Actor actor, float x, float y, int align) {
        addActor(actor);
        place(actor, getWidth(), getHeight(), x, y, align);
    }

    /**
     * Positions actor inside an area of width by height; a right or top offset counts leftward or
     * downward, so positive values always move inward.
     */
    public static void place(Actor actor, float width, float height, float x, float y, int align) {
        float left = (align & Align.left) != 0 ? x
                : (align & Align.right) != 0 ? width - actor.getWidth() - x
                : (width - actor.getWidth()) / 2 + x;
        float bottom = (align & Align.bottom) != 0 ? y
                : (align & Align.top) != 0 ? height - actor.getHeight() - y
                : (height - actor.getHeight()) / 2 + y;
        actor.setPosition(left, bottom);
    }
}
