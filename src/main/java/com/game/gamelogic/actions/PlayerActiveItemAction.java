/*
 * The timer of a player's item (7 invincible, 8 magnet): it switches the item on at the start,
 * warns the player warnSeconds before the end, keeps the item's time left in the player's
 * activeItems so that a respawn can restart it, and switches the item off at the end. Starting one
 * drops an earlier timer of the same item.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.game.gamelogic.objects.Player;

public class PlayerActiveItemAction extends TemporalAction {
    int type;
    float warnSeconds;
    boolean warned;

    public static PlayerActiveItemAction active(int type, float duration, Interpolation interpolation) {
        return active(type, duration, 3f, interpolation);
    }

    public static PlayerActiveItemAction active(int type, float duration, float warnSeconds, Interpolation interpolation) {
        PlayerActiveItemAction action = Actions.action(PlayerActiveItemAction.class);
        action.type = type;
        action.setDuration(duration);
        action.warnSeconds = warnSeconds;
        action.setInterpolation(interpolation);
        return action;
    }

    @Override
    protected void begin() {
        warned = false;
        for (int i = target.getActions().size - 1; i >= 0; i--) {
            Action action = target.getActions().get(i);
            if (action != this && action instanceof PlayerActiveItemAction && ((PlayerActiveItemAction) action).type == type)
                target.removeAction(action);
        }
        ((Player) target).setActiveItem(type, true, getDuration());
    }

    @Override
    protected void update(float percent) {
        Player player = (Player) target;
        float timeLeft = getDuration() - getTime();
        Player.ActiveItemData data = player.activeItems.get(type);
        if (data != null)
            data.durationLeft = timeLeft;
        if (!warned && timeLeft <= warnSeconds) {
            warned = true;
            player.setBeforeEndActiveItem(type);
        }
    }

    @Override
    protected void end() {
        ((Player) target).setActiveItem(type, false, 0);
    }
}
