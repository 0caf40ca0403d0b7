/*
 * Moves the target over a duration to where the player stands when it starts, lifted by an
 * offset.
 */
package com.game.gamelogic.actions;

import app.game2.LevelManager;

public class GameObjectMoveToPlayerYAction extends GameObjectMoveToAction {
    float offsetY;

    public static GameObjectMoveToPlayerYAction New(float duration, float offsetY) {
        GameObjectMoveToPlayerYAction action = com.badlogic.gdx.scenes.scene2d.actions.Actions.action(GameObjectMoveToPlayerYAction.class);
        action.setDuration(duration);
        action.setInterpolation(null);
        action.offsetY = offsetY;
        return action;
    }

    @Override
    protected void begin() {
        super.begin();
        endX = LevelManager.getPlayer().getX();
        endY = LevelManager.getPlayer().getY() + offsetY;
    }
}
