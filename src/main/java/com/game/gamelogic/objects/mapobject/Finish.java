/*
 * The level's finish: the princess of the Finish layer. The first touch rescues her as Princess
 * does (fireworks, flag sound, rescued animation); the player stops and is locked, and 1.5 s
 * later the play screen shows the victory.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.BaseMapObject;
import com.game.gamelogic.objects.Player;

import app.game.GameContext;
import app.game2.LevelManager;

public class Finish extends Princess {
    @Override
    public void OnBeginContact(BaseMapObject who, Fixture myFixture, Contact contact, Fixture colFixture) {
        if (!collision) {
            Player player = LevelManager.getPlayer();
            player.moveStop();
            player.setLock(true);
            addAction(Actions.delay(1.5f, Actions.run(() -> GameContext.gameScreen().showVictory())));
        }
        super.OnBeginContact(who, myFixture, contact, colFixture);
    }
}
