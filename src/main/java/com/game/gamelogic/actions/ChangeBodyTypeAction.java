/*
 * Sets the target's body type, waiting for a frame outside the world step when one is running.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.BaseMapObject;

public class ChangeBodyTypeAction extends Action {
    BodyDef.BodyType bodyType;

    public static ChangeBodyTypeAction New(BodyDef.BodyType bodyType) {
        // The action may come from the pool; bodyType is its only state, so setting it is enough.
        ChangeBodyTypeAction action = Actions.action(ChangeBodyTypeAction.class);
        action.bodyType = bodyType;
        return action;
    }

    @Override
    public boolean act(float delta) {
        // A target without a body has nothing to change, so the action ends at once.
        Body body = ((BaseMapObject) target).getBody();
        if (body == null)
            return true;
        // Box2D forbids changing a body type during a world step, so the action returns false and
        // tries again on the next act.
        if (body.getWorld().isLocked())
            return false;
        body.setType(bodyType);
        return true;
    }
}
