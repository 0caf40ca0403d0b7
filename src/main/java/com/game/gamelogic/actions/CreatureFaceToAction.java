/*
 * Turns the target creature to face a game object, or the player when none is given; instant.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.BaseMapObject;
import com.game.gamelogic.objects.Creature;

import app.game2.LevelManager;

public class CreatureFaceToAction extends Action {
    BaseMapObject faceTo;

    public static CreatureFaceToAction New(BaseMapObject faceTo) {
        CreatureFaceToAction action = Actions.action(CreatureFaceToAction.class);
        action.faceTo = faceTo;
        return action;
    }

    public static CreatureFaceToAction NewTargetPlayer() {
        return New(null);
    }

    /**
     * Facing left is a positive scale, mirrored for a creature with flipX.
     */
    static void face(Creature creature, boolean left) {
        float sx = Math.abs(creature.getScaleX());
        int flip = creature.isFlipX() ? -1 : 1;
        creature.setScaleX(left ? sx * flip : -sx * flip);
    }

    @Override
    public boolean act(float delta) {
        BaseMapObject other = faceTo != null ? faceTo : LevelManager.getPlayer();
        if (other != null)
            face((Creature) target, other.getX() < target.getX());
        return true;
    }
}
