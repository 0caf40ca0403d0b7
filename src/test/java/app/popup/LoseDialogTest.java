/*
 * Loses the last heart of a level, lets the revive offer pass until the failed dialog's replay
 * button is reachable, then checks each of the dialog's three buttons. Replay restarts level 1
 * with three hearts. The video button returns to the home screen, and the next loss offers the
 * video again. Home leaves the level.
 */
package app.popup;

import static app.game.PlayDriver.loseTheLastHeart;
import static org.junit.Assert.assertEquals;

import app.chapter.PlayScreen;
import app.game.GameContext;
import app.game.GameWindow;
import app.game.UiDriver;
import app.game2.LevelManager;
import chapter.HomeScreen;
import org.junit.Test;

/** The lose dialog, once the revive offer after the last heart has run out. */
public class LoseDialogTest {
    /**
     * Shared setup for every test. The empty callback leaves the saved data as it is. The wait has
     * a limit of 20 for the revive offer to give way to the failed dialog.
     */
    private static void fail() throws Exception {
        loseTheLastHeart(data -> {});
        GameWindow.waitFor(() -> UiDriver.reaches("failed/replay"), 20);
    }

    @Test
    public void replayPlaysTheLevelAgain() throws Exception {
        fail();
        UiDriver.click("failed/replay");
        // The level counts as running only when the play screen is current, a player exists and
        // the game is not paused; the limit of 60 leaves room for the level to load.
        GameWindow.waitFor(() -> GameContext.getScreen() instanceof PlayScreen && LevelManager.getPlayer() != null
                && !LevelManager.isPaused(), 60);
        assertEquals(1, LevelManager.levelNumber);
        // The heart count is read on the game thread and must be 3 again after the replay.
        assertEquals(3, (int) GameWindow.onGame(() -> GameContext.data().playData.heart));
    }

    @Test
    public void aVideoPaysAndTheNextLossOffersItAgain() throws Exception {
        fail();
        UiDriver.click("failed/ads");
        GameWindow.waitFor(() -> GameContext.getScreen() instanceof HomeScreen, 10);
        // The second loss must show the video button again, so one watched video does not use the
        // offer up.
        fail();
        GameWindow.waitFor(() -> UiDriver.reaches("failed/ads"), 5);
    }

    @Test
    public void homeLeavesTheLevel() throws Exception {
        fail();
        UiDriver.click("failed/home");
        GameWindow.waitFor(() -> GameContext.getScreen() instanceof HomeScreen, 5);
    }
}
