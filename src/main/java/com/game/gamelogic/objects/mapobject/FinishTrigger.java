/*
 * A sensor region, built as CheckPointPlayer's, that ends the level the first time the player
 * enters it: the finish triggers are taken away and the play screen shows the victory.
 */
package com.game.gamelogic.objects.mapobject;

import app.game.GameContext;
import app.game2.LevelManager;

public class FinishTrigger extends CheckPointPlayer {
    @Override
    void playerEntered() {
        LevelManager.removeFinishObjects();
        GameContext.gameScreen().showVictory();
    }
}
