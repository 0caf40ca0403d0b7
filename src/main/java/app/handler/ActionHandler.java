/*
 * Receives the actions the UI root hands on: clicks bound to an actor path and actions sent by
 * handler name. sender is the clicked actor, or null for a sent action.
 */
package app.handler;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface ActionHandler {
    void handleAction(Actor sender, String action, int data, Object obj);
}
