/*
 * Reverses the target enemy's velocity on the chosen axes; instant.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.objects.enemies.Enemy;

public class EnemyReverseVelocityAction extends Action {
    /**
     * Each flag chooses whether that axis of velocity is reversed.
     */
    boolean x, y;

    public static EnemyReverseVelocityAction New(boolean x, boolean y) {
        EnemyReverseVelocityAction action = Actions.action(EnemyReverseVelocityAction.class);
        action.x = x;
        action.y = y;
        return action;
    }

    /**
     * Hands the flags to the enemy's reverseVelocity and returns true, so the action finishes in
     * the frame it runs; the target must be an Enemy.
     */
    @Override
    public boolean act(float delta) {
        ((Enemy) target).reverseVelocity(x, y);
        return true;
    }
}
