/*
 * Plays the first three levels through the PlayDriver helpers and checks the player's mechanics.
 * These include moving and jumping with the arrow keys, the limit of one extra jump in the air,
 * stomping and touching enemies, and collecting coins, hearts and power-ups. They also cover brick
 * coins, tapping the shopkeeper, the movable cannon and coming back at the last checkpoint. Key
 * and touch events go to the stage, and game state is read on the game thread through
 * GameWindow.onGame. The coordinates here are tied to the maps of levels 1 to 3.
 */
package com.game.gamelogic.objects;

import static app.game.PlayDriver.find;
import static app.game.PlayDriver.heart;
import static app.game.PlayDriver.hold;
import static app.game.PlayDriver.meet;
import static app.game.PlayDriver.place;
import static app.game.PlayDriver.play;
import static app.game.PlayDriver.player;
import static app.game.PlayDriver.position;
import static app.game.PlayDriver.stand;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.engine.ScreenSize;
import app.game.GameContext;
import app.game.GameWindow;
import app.game2.LevelManager;
import app.mission.MissionType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.BufferUtils;
import com.game.gamelogic.objects.enemies.CannonMovable;
import com.game.gamelogic.objects.enemies.Enemy;
import com.game.gamelogic.objects.enemies.Slime;
import com.game.gamelogic.objects.enemies.Snail;
import com.game.gamelogic.objects.items.Item;
import com.game.gamelogic.objects.mapobject.NPCShop;
import java.nio.ByteBuffer;
import org.junit.Test;

/** The play jobs of the first three levels, through the keys as the desktop game reads them. */
public class PlayerTest {
    /**
     * Reads the coin balance on the game thread.
     */
    private static int money() throws Exception {
        return GameWindow.onGame(() -> GameContext.data().profile.money);
    }

    /**
     * The x of the enemy's body, where the player is placed so that it drops onto the enemy.
     */
    private static float feetOf(Enemy enemy) throws Exception {
        return GameWindow.onGame(() -> enemy.getBody().getPosition().x);
    }

    @Test
    public void arrowsMoveAndUpJumps() throws Exception {
        play(1, data -> {});
        float x = position().x, y = position().y;
        // The player walks right until 2 past the start, then jumps until 2 above it. Back in the
        // standing state, y must be within 0.1 of where it began.
        hold(Keys.RIGHT, () -> player().getBody().getPosition().x > x + 2, 5);
        hold(Keys.UP, () -> player().getBody().getPosition().y > y + 2, 3);
        GameWindow.waitFor(() -> player().getCurState() == Creature.State.STANDING, 5);
        assertEquals(y, position().y, 0.1f);
    }

    @Test
    public void onlyOneMoreJumpInTheAir() throws Exception {
        play(1, data -> {});
        // On level 1 at x 3, height 3, right is held while up is tapped six times, 300 ms down and
        // 300 ms up.
        stand(3, 3);
        float y = position().y;
        float top = y;
        GameWindow.onGame(() -> app.engine.ScreenSize.getStage().keyDown(Keys.RIGHT));
        for (int i = 0; i < 6; i++) {
            GameWindow.onGame(() -> app.engine.ScreenSize.getStage().keyDown(Keys.UP));
            Thread.sleep(300);
            GameWindow.onGame(() -> app.engine.ScreenSize.getStage().keyUp(Keys.UP));
            Thread.sleep(300);
            // Only the highest point over the six taps counts; if every tap gave another air jump,
            // the player would climb 12 or more.
            top = Math.max(top, position().y);
        }
        GameWindow.onGame(() -> app.engine.ScreenSize.getStage().keyUp(Keys.RIGHT));
        assertTrue("the player climbed to " + top, top < y + 12);
    }

    @Test
    public void aStompKillsAnEnemy() throws Exception {
        play(1, data -> {});
        Slime slime = find(Slime.class);
        // Dropped from height 6 at the slime's x, the player kills the slime and keeps all 3
        // hearts.
        place(feetOf(slime), 6);
        GameWindow.waitFor(slime::isDead, 5);
        assertEquals(3, heart());
        assertFalse(player().isDead());
    }

    @Test
    public void twoHitsInOneStepKillAnEnemyOnce() throws Exception {
        play(1, data -> {});
        Slime slime = find(Slime.class);
        String kills = MissionType.KILL_ENEMIES.name();
        // The kill mission's daily progress before the double hit, looked up by the mission type's
        // name.
        int before = GameWindow.onGame(() -> GameContext.data().mission.getDailyMissionProgress(kills));
        // As the big player's two circles, touching in the same step, each call it.
        GameWindow.onGame(() -> {
            slime.destroy();
            slime.destroy();
        });
        GameWindow.waitFor(slime::isDead, 3);
        // The two destroy calls must count as a single kill.
        assertEquals(before + 1, (int) GameWindow.onGame(() -> GameContext.data().mission.getDailyMissionProgress(kills)));
    }

    @Test
    public void sideContactCostsAHeart() throws Exception {
        play(1, data -> {});
        // A side contact costs one heart, 3 to 2. The wait then lets the player come back alive
        // with a body.
        meet(Slime.class);
        assertEquals(2, heart());
        GameWindow.waitFor(() -> !player().isDead() && player().getBody() != null, 10);
    }

    @Test
    public void aCoinAHeartAndAPowerUpAreCollected() throws Exception {
        play(2, data -> data.profile.money = 0);
        // Level 2 floats a magnet at x 9, a heart at 45 on a pipe, and a coin at 51, 2 above the ground.
        for (float x : new float[] {9.5f, 45.5f, 51.5f}) {
            // The heart at 45 sits on a pipe, so the player starts there at height 20 instead of
            // 18; each jump must rise 2.5 to reach the pickup.
            stand(x, x == 45.5f ? 20 : 18);
            float y = position().y;
            hold(Keys.UP, () -> player().getBody().getPosition().y > y + 2.5f, 3);
        }
        // From 0, the coin brings the balance to at least one coin value. The heart raises the
        // count to 4, and the magnet must be active.
        GameWindow.waitFor(() -> GameContext.data().profile.money >= LevelManager.getCoinValue(), 3);
        assertEquals(4, heart());
        assertTrue(GameWindow.onGame(() -> player().isActiveItem(Item.MAGNET)));
    }

    @Test
    public void aBrickHitFromBelowGivesItsCoin() throws Exception {
        play(1, data -> data.profile.money = 0);
        // A jump from x 17.5 on level 1 hits a brick from below, and the brick gives exactly one
        // coin.
        stand(17.5f, 3);
        hold(Keys.UP, () -> GameContext.data().profile.money > 0, 3);
        assertEquals(1, money());
    }

    @Test
    public void tappingTheShopkeeperOpensTheItemPanel() throws Exception {
        play(3, data -> {});
        NPCShop shop = find(NPCShop.class);
        GameWindow.onGame(() -> {
            // A point of the shopkeeper's hit box, on the screen, then where the stage's touch meets it.
            Vector2 at = LevelManager.getGameMap().getViewport().project(shop.localToStageCoordinates(new Vector2(0, 0.5f)));
            // scl(1 / screenScale) undoes the game's screen scale before the stage converts to the
            // screen coordinates its touch methods take.
            at = ScreenSize.getStage().stageToScreenCoordinates(at.scl(1 / GameContext.screenScale));
            ScreenSize.getStage().touchDown((int) at.x, (int) at.y, 0, 0);
            ScreenSize.getStage().touchUp((int) at.x, (int) at.y, 0, 0);
        });
        // The item panel has slid in when its x reaches 10.
        GameWindow.waitFor(() -> GameContext.ui().find("hudPlay/gShopItem", Actor.class).getX() == 10, 3);
    }

    @Test
    public void aMovableCannonTakesThePlayerInAndAims() throws Exception {
        play(3, data -> {});
        CannonMovable cannon = find(CannonMovable.class);
        Vector2 at = GameWindow.onGame(() -> cannon.getBody().getPosition().cpy());
        // Placed half a unit above the cannon's body, the player drops in.
        place(at.x, at.y + 0.5f);
        GameWindow.waitFor(() -> player().isInCannon(), 3);
        // Frames go on with the aim drawn.
        Thread.sleep(500);
        assertTrue(GameWindow.onGame(() -> player().isInCannon()));
        // The arc is drawn along the aim: once the camera has come to the cannon, 2 m out from it
        // the map shows the arc's white.
        GameWindow.waitFor(() -> Math.abs(LevelManager.getGameMap().getCamera().position.x - cannon.getBody().getPosition().x) < 5, 10);
        // Renders a frame on the game thread and reads the pixel 2 units out from the cannon along
        // its rotation. Read as a signed int, four bytes of 255 give -1, that is, opaque white.
        assertEquals(-1, (int) GameWindow.onGame(() -> {
            LevelManager.getGameMap().render();
            Vector2 out = new Vector2(0, 2).rotateDeg(cannon.getCurRotation()).add(cannon.getBody().getPosition());
            // Camera.project gives window coordinates with y up, which is what glReadPixels takes.
            Vector3 onScreen = LevelManager.getGameMap().getCamera().project(new Vector3(out, 0));
            ByteBuffer pixel = BufferUtils.newByteBuffer(4);
            Gdx.gl.glReadPixels((int) onScreen.x, (int) onScreen.y, 1, 1, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixel);
            return pixel.getInt(0);
        }));
    }

    @Test
    public void theLastCheckpointIsWhereThePlayerComesBack() throws Exception {
        play(1, data -> {});
        // Placed at x 32 and walked right past 36, the player passes a checkpoint before meeting
        // the snail.
        place(32, 3);
        hold(Keys.RIGHT, () -> player().getBody().getPosition().x > 36, 5);
        meet(Snail.class);
        GameWindow.waitFor(() -> !player().isDead() && player().getBody() != null, 10);
        // The player must come back within 1 of x 34.5, the checkpoint passed on the walk.
        assertEquals(34.5f, position().x, 1);
    }
}
