/*
 * Runs the target creature from its side of an arena to the opposite bound: it plays an
 * animation, speeds up at the given acceleration to the given speed, and stops on arrival.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.objects.Creature;

public class CreatureMoveToOppositePosAction extends Action {
    /**
     * left and right are the arena bounds in world x; speed grows from zero on each run, and
     * targetX and dir are fixed when the run starts.
     */
    float left, right, maxSpeed, acceleration, speed, targetX;
    int dir;
    String anim;
    boolean loop, started;

    public static CreatureMoveToOppositePosAction New(float left, float right, float maxSpeed, float acceleration, String anim, boolean loop) {
        CreatureMoveToOppositePosAction action = Actions.action(CreatureMoveToOppositePosAction.class);
        action.left = left;
        action.right = right;
        action.maxSpeed = maxSpeed;
        action.acceleration = acceleration;
        action.anim = anim;
        action.loop = loop;
        return action;
    }

    @Override
    public boolean act(float delta) {
        Creature creature = (Creature) target;
        // A dead or bodiless creature ends the action at once, so a sequence holding it can go on.
        if (creature.isDead() || creature.getBody() == null)
            return true;
        float x = creature.getBody().getPosition().x;
        if (!started) {
            started = true;
            speed = 0;
            // Runs to the bound farther away: with left 0, right 10 and x 3, 3 < 7 picks 10;
            // standing exactly midway (x 5) picks left.
            targetX = x - left < right - x ? right : left;
            dir = targetX < x ? -1 : 1;
            creature.changeAnimation(anim, loop);
            CreatureFaceToAction.face(creature, targetX < x);
        }
        // Ends on reaching or passing the target, so overshooting in one frame still stops the
        // creature.
        if ((targetX - x) * dir <= 0) {
            creature.setVelocityX(0);
            return true;
        }
        // Speeds up by acceleration times the frame time up to maxSpeed: acceleration 20 at delta
        // 0.05 adds 1 per frame.
        speed = Math.min(maxSpeed, speed + acceleration * delta);
        creature.setVelocityX(dir * speed);
        return false;
    }

    @Override
    public void restart() {
        // Clearing started makes the next run choose its bound from the new position and start
        // again from zero speed.
        started = false;
    }
}
