/*
 * A sensor region, built as CheckPointPlayer's, that starts the boss fight the first time the
 * player enters it. The player's position becomes the boss respawn point and the trigger a boss
 * checkpoint, so that dying in the fight brings both back; the player stops and is locked until
 * the boss has appeared, the HUD warns of the boss, and on the next frame the boss triggers are
 * taken away and the boss is spawned for an arena centred on this trigger's x.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.game.gamelogic.model.CheckpointObject;
import com.game.gamelogic.objects.Baby3GameObjectType;
import com.game.gamelogic.objects.Player;

import app.game.GameContext;
import app.game2.LevelManager;
import app.game2.PhysicsConfig;

public class BossTrigger extends CheckPointPlayer {
    @Override
    void playerEntered() {
        Player player = LevelManager.getPlayer();
        LevelManager.pushPathPoint(player.getX(), player.getY());
        LevelManager.addBossCheckpoint(Baby3GameObjectType.BOSSTRIGGER, mapObject);
        player.moveStop();
        player.setLock(true);
        GameContext.ui().send("hudPlayHandler", "showWarningBoss", 0, true);
        int centerX = (int) getX();
        Gdx.app.postRunnable(() -> {
            LevelManager.removeBackgroundObjects();
            LevelManager.spawnBoss(centerX);
        });
    }

    @Override
    public void respawn(CheckpointObject checkpointObject) {
        super.respawn(checkpointObject);
        init(checkpointObject.getWorld(), checkpointObject.getMapObject());
        Rectangle rect = checkpointObject.getBounds();
        setPhysicsPosition((rect.x + rect.width / 2) / PhysicsConfig.PPM, (rect.y + rect.height / 2) / PhysicsConfig.PPM);
    }
}
