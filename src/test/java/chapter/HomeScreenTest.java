/*
 * Drives the home screen's buttons and checks where each one leads. Play starts the current level
 * behind a countdown, and the journal button opens the level select. Rate opens the store page,
 * which the test reads from the log. The arrows page through skins so an owned one can be
 * selected, and a locked skin can be tried for one level after a video.
 */
package chapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.chapter.ChapterScreen;
import app.chapter.PlayScreen;
import app.game.GameContext;
import app.game.GameWindow;
import app.game.UiDriver;
import app.game2.LevelManager;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationLogger;
import com.badlogic.gdx.scenes.scene2d.Actor;
import org.junit.BeforeClass;
import org.junit.Test;

public class HomeScreenTest {
    @BeforeClass
    public static void start() throws Exception {
        UiDriver.start();
    }

    @Test
    public void playStartsTheCurrentLevel() throws Exception {
        UiDriver.show(GameContext.homeScreen(), data -> data.level.curLevel = 1);
        UiDriver.click("homeUI/btnPlay");
        GameWindow.waitFor(() -> GameContext.getScreen() instanceof PlayScreen && LevelManager.getPlayer() != null, 60);
        assertEquals(1, LevelManager.levelNumber);
        // The 3-2-1 keeps the level covered for its three seconds.
        GameWindow.waitFor(() -> GameContext.ui().find("center", Actor.class) != null, 10);
        // Two seconds in, the countdown's center actor must still be there.
        Thread.sleep(2000);
        assertTrue(GameWindow.onGame(() -> GameContext.ui().find("center", Actor.class) != null));
    }

    @Test
    public void journalOpensTheLevelSelect() throws Exception {
        UiDriver.show(GameContext.homeScreen(), data -> {
        });
        UiDriver.click("homeUI/btnLevel");
        assertTrue(GameWindow.onGame(() -> GameContext.getScreen()) instanceof ChapterScreen);
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        // Collects every logged message, one per line, so the store call and its event can be
        // matched in order.
        StringBuilder log = new StringBuilder();
        // The current logger is kept so the finally block can restore it even if the show or the
        // click throws.
        ApplicationLogger logger = GameWindow.onGame(() -> Gdx.app.getApplicationLogger());
        GameWindow.onGame(() -> Gdx.app.setApplicationLogger(new Lwjgl3ApplicationLogger() {
            @Override
            public void log(String tag, String message) {
                log.append(message).append('\n');
            }
        }));
        try {
            UiDriver.show(GameContext.homeScreen(), data -> {
            });
            UiDriver.click("homeUI/rate");
        } finally {
            // The logger is restored before the assert, so a failed assert does not leave later
            // tests logging into this builder.
            GameWindow.onGame(() -> Gdx.app.setApplicationLogger(logger));
        }
        // The two messages must be adjacent and in this order; the whole log is the failure
        // message.
        assertTrue(log.toString(), log.toString().contains("open store page\nevent rate\n"));
    }

    @Test
    public void theArrowsShowTheSkinsAndAnOwnedOneIsSelected() throws Exception {
        UiDriver.show(GameContext.homeScreen(), data -> data.inventory.unlockCharacter(3));
        // Clicks right at most 10 times until skin 3 shows; if it never does, the asserts after
        // the loop fail.
        for (int i = 0; i < 10 && GameWindow.onGame(() -> GameContext.homeScreen().skinId) != 3; i++)
            UiDriver.click("homeUI/right_spine");
        // An owned skin offers no try button.
        assertFalse(GameWindow.onGame(() -> UiDriver.reaches("homeUI/trySkin")));
        UiDriver.click("homeUI/selectSkin");
        assertEquals(3, GameContext.data().profile.characterId);
    }

    @Test
    public void aLockedSkinIsTriedForOneLevelAfterAVideo() throws Exception {
        UiDriver.show(GameContext.homeScreen(), data -> data.level.curLevel = 1);
        // The skin the home screen shows at the start is the locked one to try, with the current
        // level at 1.
        int skin = GameWindow.onGame(() -> GameContext.homeScreen().skinId);
        UiDriver.click("homeUI/trySkin");
        GameWindow.waitFor(() -> GameContext.getScreen() instanceof PlayScreen && LevelManager.getPlayer() != null, 60);
        assertTrue(GameContext.data().playData.isTrySkin);
        assertEquals(skin, GameContext.data().playData.id_skin_ingame);
        assertFalse(GameContext.data().inventory.charIsUnlock(skin));
    }
}
