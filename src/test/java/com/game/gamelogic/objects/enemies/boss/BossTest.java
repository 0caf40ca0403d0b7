package com.game.gamelogic.objects.enemies.boss;

import static app.game.PlayDriver.find;
import static app.game.PlayDriver.heart;
import static app.game.PlayDriver.hold;
import static app.game.PlayDriver.place;
import static app.game.PlayDriver.play;
import static app.game.PlayDriver.player;
import static app.game.PlayDriver.stand;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.game.GameWindow;
import app.game2.LevelManager;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import org.junit.Test;

/** Level 9's boss, BossTeddy, behind its trigger at x 44. */
public class BossTest {
    private static Boss enterTheArena() throws Exception {
        stand(41, 3);
        hold(Keys.RIGHT, () -> !LevelManager.isNoBoss(), 5);
        Boss boss = find(Boss.class);
        // It walks in from the right edge of the arena; the player is held until it is in.
        GameWindow.waitFor(() -> !player().isLock(), 10);
        return boss;
    }

    /** Drops the player onto the boss's head. */
    private static void stomp(Boss boss) throws Exception {
        Vector2 at = GameWindow.onGame(() -> boss.getBody().getPosition().cpy());
        place(at.x, at.y + 4);
    }

    @Test
    public void appearsAtItsTriggerIsHurtOnlyWhileStunnedAndDies() throws Exception {
        play(9, data -> {});
        assertNull(find(Boss.class));
        Boss boss = enterTheArena();
        assertTrue(GameWindow.onGame(() -> boss.getX() > 44));

        stomp(boss);
        GameWindow.waitFor(() -> player().isDead(), 5);
        assertEquals(2, heart());
        assertEquals(15, boss.getHp());

        // The player comes back before the trigger and meets a new boss.
        GameWindow.waitFor(() -> LevelManager.isNoBoss() && !player().isDead() && player().getBody() != null, 10);
        Boss again = enterTheArena();
        // Out of its reach, the player waits for the stun that ends its charges.
        GameWindow.onGame(() -> player().getBody().setGravityScale(0));
        place(44, 12);
        GameWindow.waitFor(again::isStunned, 60);
        GameWindow.onGame(() -> player().getBody().setGravityScale(1));
        stomp(again);
        GameWindow.waitFor(() -> again.getHp() < 15, 3);
        GameWindow.onGame(() -> again.setHp(1));
        stomp(again);
        GameWindow.waitFor(again::isDead, 3);
        GameWindow.waitFor(LevelManager::isNoBoss, 5);
        assertEquals(2, heart());
    }
}
