/*
 * The UI root every screen adds to its ui layer: it holds the popups, the actors registered by
 * name, and the ActionHandlers registered by name. bindClick makes a click on the actor at a path
 * call a handler; send calls a handler directly, with no sender. A handler is looked up when the
 * action happens, so it may be registered after the binding; an unknown handler name, or a path
 * that finds nothing, is ignored.
 */
package app.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;

import app.handler.ActionHandler;

public class EventBus extends ActorGroup {
    private final ObjectMap<String, ActionHandler> handlers = new ObjectMap<String, ActionHandler>();

    public EventBus() {
        // Touches that reach no popup or widget pass on to the layers below.
        setTouchable(Touchable.childrenOnly);
    }

    /**
     * A path starts at an actor registered here or at a child of the root (a popup, a screen's
     * root), never at a button of a screen that only shares a popup's name.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T find(String path, Class<T> type) {
        String[] steps = path.split("/", 2);
        Actor first = registered.get(steps[0]);
        for (Actor child : getChildren())
            if (first == null && steps[0].equals(child.getName()))
                first = child;
        if (first == null || steps.length == 1)
            return (T) first;
        return first instanceof ActorGroup ? ((ActorGroup) first).find(steps[1], type) : null;
    }

    public void registerHandler(String name, ActionHandler handler) {
        handlers.put(name, handler);
    }

    public void bindClick(String path, final String handler, final String action, final int data, final Object obj) {
        final Actor actor = find(path, Actor.class);
        if (actor == null)
            return;
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ActionHandler target = handlers.get(handler);
                if (target != null)
                    target.handleAction(actor, action, data, obj);
            }
        });
    }

    public void send(String handler, String action, int data, Object obj) {
        ActionHandler target = handlers.get(handler);
        if (target != null)
            target.handleAction(null, action, data, obj);
    }
}
