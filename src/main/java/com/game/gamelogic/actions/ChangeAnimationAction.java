/*
 * Changes the target's animation on track 0 and finishes when that animation has played once:
 * with a follow-up, when the follow-up takes over.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.AnimatedObject;

public class ChangeAnimationAction extends Action {
    String anim, next;
    boolean loop, nextLoop, force, started;

    public static ChangeAnimationAction New(String anim, boolean loop) {
        return New(anim, loop, false);
    }

    public static ChangeAnimationAction New(String anim, boolean loop, boolean force) {
        // Actions.action may hand back a pooled instance from an earlier use, so every field is
        // set here, next and nextLoop included.
        ChangeAnimationAction action = Actions.action(ChangeAnimationAction.class);
        action.anim = anim;
        action.loop = loop;
        action.next = "";
        action.nextLoop = false;
        action.force = force;
        return action;
    }

    public static ChangeAnimationAction New(String anim, String next, boolean nextLoop) {
        // anim then plays once without looping, and force stays off.
        ChangeAnimationAction action = New(anim, false, false);
        action.next = next;
        action.nextLoop = nextLoop;
        return action;
    }

    @Override
    public boolean act(float delta) {
        AnimatedObject object = (AnimatedObject) target;
        // Only the first act asks for the change, so later frames never restart the animation.
        if (!started) {
            started = true;
            object.changeAnimation(anim, loop, next, nextLoop, force);
        }
        // Done once the animation has completed, or once curAnimation no longer names it because
        // the follow-up took over in AnimatedObject.act or another change replaced it.
        return object.isComplete() || !anim.equals(object.curAnimation);
    }

    @Override
    public void restart() {
        started = false;
    }
}
