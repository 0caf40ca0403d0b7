/*
 * Checks the pause popup of a level past the first. The HUD pause button pauses the level and
 * shows the popup, whose resume, replay and home buttons go on with, reload or leave the level.
 * One test checks that a right arrow released while paused does not keep the player walking after
 * resume. The UI driver is started once for the class, and each test starts from the home screen
 * with the current level set to LEVEL.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.chapter.LoadingScreen;
import app.chapter.PlayScreen;
import app.engine.ScreenSize;
import app.game.GameContext;
import app.game.GameWindow;
import app.game.PlayDriver;
import app.game.UiDriver;
import app.game2.LevelManager;
import chapter.HomeScreen;
import com.badlogic.gdx.Input.Keys;
import com.core.model.composite.Level;
import org.junit.BeforeClass;
import org.junit.Test;

public class PausePopupTest {
    /** A level after the first, where the HUD has its pause button. */
    private static final int LEVEL = Math.min(3, Level.maxLevel);

    @BeforeClass
    public static void start() throws Exception {
        UiDriver.start();
    }

    /**
     * Shared setup: shows the home screen with the current level set, starts that level and
     * presses pause. It then checks both the paused flag and the popup's resume button.
     */
    private static void pause() throws Exception {
        UiDriver.show(GameContext.homeScreen(), data -> data.level.curLevel = LEVEL);
        UiDriver.play(LEVEL);
        UiDriver.click("hudPlay/pause");
        assertTrue(LevelManager.isPaused());
        // UiDriver.reaches runs through GameWindow.onGame, here and below, so the UI is read on
        // the game thread.
        assertTrue(GameWindow.onGame(() -> UiDriver.reaches("pause/resume")));
    }

    @Test
    public void resumeGoesOnWithTheLevel() throws Exception {
        pause();
        UiDriver.click("pause/resume");
        assertFalse(LevelManager.isPaused());
        assertFalse(GameWindow.onGame(() -> UiDriver.reaches("pause/resume")));
    }

    @Test
    public void aKeyLetGoDuringThePauseStopsThePlayer() throws Exception {
        UiDriver.show(GameContext.homeScreen(), data -> data.level.curLevel = LEVEL);
        UiDriver.play(LEVEL);
        // Key events go to the stage on the game thread. The right arrow is pressed before the
        // pause so that its release lands while the popup is up.
        GameWindow.onGame(() -> ScreenSize.getStage().keyDown(Keys.RIGHT));
        UiDriver.click("hudPlay/pause");
        GameWindow.onGame(() -> ScreenSize.getStage().keyUp(Keys.RIGHT));
        UiDriver.click("pause/resume");
        // After resume the x position is sampled twice, half a second apart. A drift over 0.2
        // means the player is still walking right, so the release during the pause was not taken.
        float x = PlayDriver.position().x;
        Thread.sleep(500);
        assertEquals(x, PlayDriver.position().x, 0.2f);
    }

    @Test
    public void replayLoadsTheLevelAgain() throws Exception {
        pause();
        UiDriver.click("pause/replay");
        // Right after the click the screen must be the loading screen; only then does the wait
        // allow up to 60 for the play screen.
        assertTrue(GameWindow.onGame(() -> GameContext.getScreen()) instanceof LoadingScreen);
        GameWindow.waitFor(() -> GameContext.getScreen() instanceof PlayScreen, 60);
        assertEquals(LEVEL, LevelManager.levelNumber);
    }

    @Test
    public void homeLeavesTheLevel() throws Exception {
        pause();
        UiDriver.click("pause/home");
        GameWindow.waitFor(() -> GameContext.getScreen() instanceof HomeScreen, 5);
    }
}
