/*
 * Walks the target creature to an x, playing an animation if one is named, and finishes on
 * arrival. With a duration the speed covers the distance in that time and the walk ends by then;
 * without one the creature's own speed is used. An enemy turns and moves its hole sensor through
 * updateDirection, any other creature is turned to face the way it walks.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.enemies.Enemy;

public class CreatureMoveToAction extends Action {
    float x, duration, time, speed;
    String anim;
    int dir;
    boolean started;

    public static CreatureMoveToAction New(float x, String anim) {
        return New(x, 0, 0, anim);
    }

    /**
     * y is not used: the walk is along x only.
     */
    public static CreatureMoveToAction New(float x, float y, float duration, String anim) {
        CreatureMoveToAction action = Actions.action(CreatureMoveToAction.class);
        action.x = x;
        action.duration = duration;
        action.anim = anim;
        return action;
    }

    @Override
    public boolean act(float delta) {
        Creature creature = (Creature) target;
        if (creature.isDead() || creature.getBody() == null)
            return true;
        float distance = x - creature.getBody().getPosition().x;
        if (!started) {
            started = true;
            time = 0;
            dir = distance < 0 ? -1 : 1;
            speed = duration > 0 ? Math.abs(distance) / duration : creature.getSpeed();
            if (!anim.isEmpty())
                creature.changeAnimation(anim, true);
            creature.setVelocityX(dir * speed);
            if (creature instanceof Enemy)
                ((Enemy) creature).updateDirection();
            else
                CreatureFaceToAction.face(creature, dir < 0);
        }
        time += delta;
        if (distance * dir <= 0 || (duration > 0 && time >= duration)) {
            creature.setVelocityX(0);
            return true;
        }
        creature.setVelocityX(dir * speed);
        return false;
    }

    @Override
    public void restart() {
        started = false;
    }
}
