/*
 * Checks the start of the game: it goes through the loading screen into level 1 with the player at
 * the level's spawn. It also checks that changed data saved to the preferences comes back on load.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game2.LevelManager;
import com.core.model.Session;
import org.junit.BeforeClass;
import org.junit.Test;

public class MainGameTest {
    @BeforeClass
    public static void start() throws Exception {
        GameWindow.start();
    }

    @Test
    public void startsThroughTheLoadingScreenIntoLevelOneWithThePlayerAtItsSpawn() throws Exception {
        UiDriver.start();
        // The other test classes share this game and may have left the first level: it is loaded
        // again the way the start loads it.
        UiDriver.play(1);
        assertEquals(1, (int) GameWindow.onGame(() -> LevelManager.levelNumber));
        // Both values are read in one game-thread call, so they come from the same frame. The
        // assertion then allows half a unit of drift.
        float[] spawnAndPlayer = GameWindow.onGame(() -> new float[] {LevelManager.level.startX,
                LevelManager.getPlayer().getBody().getPosition().x});
        assertEquals(spawnAndPlayer[0], spawnAndPlayer[1], 0.5f);
        // screenHistory must begin with the loading screen, so the game shows it before anything
        // else.
        assertTrue(GameContext.screenHistory.startsWith("loadingScreen;"));
    }

    @Test
    public void savedDataComesBackFromThePreferences() throws Exception {
        // Change, save and reload happen in one game-thread call. The returned Session is the one
        // read back, not the live data.
        Session loaded = GameWindow.onGame(() -> {
            GameContext.data().profile.money = 4321;
            GameContext.data().level.putSticker(1, 3);
            GameContext.data().inventory.unlockCharacter(3);
            GameContext.saveData();
            return GameContext.load();
        });
        assertEquals(4321, loaded.profile.money);
        assertEquals(3, loaded.level.getSticker(1));
        assertTrue(loaded.inventory.charIsUnlock(3));
    }
}
