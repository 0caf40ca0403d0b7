/*
 * Wins levels by walking the player to the finish flag, picking up a sticker on the way if asked.
 * It then checks the victory dialog's score label, the saved sticker and level progress, and where
 * tapping to continue leads. After a normal level the next level loads. After the last playable
 * level the home screen opens with a rate popup, and the level select shows the last chapter and
 * level.
 */
package app.popup;

import static app.game.PlayDriver.hold;
import static app.game.PlayDriver.play;
import static app.game.PlayDriver.player;
import static app.game.PlayDriver.stand;
import static org.junit.Assert.assertEquals;

import app.chapter.ChapterScreen;
import app.chapter.ChapterScreenTest;
import app.chapter.PlayScreen;
import app.game.GameContext;
import app.game.GameWindow;
import app.game.UiDriver;
import app.game2.LevelConfig;
import app.game2.LevelManager;
import chapter.HomeScreen;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.core.model.Session;
import com.core.model.composite.Level;
import com.core.model.dto.CharacterDto;
import org.junit.Test;

/** Winning a level: its finish flag stands just past the boss arena, here reached without the boss. */
public class VictoryDialogTest {
    /** Plays the level with every skin owned (so no skin offer covers the dialog) and runs to the flag at x. */
    private static void win(int level, float flag, float sticker) throws Exception {
        // Skins from id 2 up to the map's size are unlocked before the level starts; id 1 is not
        // touched.
        play(level, data -> {
            for (int i = 2; i <= CharacterDto.getCharacterMap().size; i++)
                data.inventory.unlockCharacter(i);
        });
        // A sticker x of 0 skips the pickup. Otherwise the player stands 2 before the sticker at
        // height 18 and walks right until playData.sticker reads 1.
        if (sticker > 0) {
            stand(sticker - 2, 18);
            hold(Keys.RIGHT, () -> GameContext.data().playData.sticker == 1, 5);
        }
        // The player is set 4 before the flag at its current height, then walks right until the
        // victory actor is on a stage, that is, shown.
        stand(flag - 4, GameWindow.onGame(() -> player().getBody().getPosition().y));
        hold(Keys.RIGHT, () -> GameContext.ui().find("victory", Actor.class).getStage() != null, 10);
    }

    /** Taps the dialog once its "tap to continue" is on. */
    private static void tapToContinue() throws Exception {
        GameWindow.waitFor(() -> UiDriver.reaches("victory/touchResume"), 20);
        UiDriver.click("victory/touchResume");
    }

    @Test
    public void theFinishOpensTheVictorySavesTheStickersAndTheNextLevelLoads() throws Exception {
        // Level 2 has a sticker at x 58 and its flag at 194.
        win(2, 194, 58.5f);
        int score = GameWindow.onGame(() -> GameContext.data().playData.score);
        // The wait lasts until the score label shows exactly the play score as text.
        GameWindow.waitFor(() -> GameContext.ui().find("victory/score/lb", Label.class).getText().toString().equals("" + score), 10);
        Session saved = UiDriver.saved();
        // The win is saved before the tap: sticker 1 for level 2, one sticker in total, and the
        // current level moved on to 3.
        assertEquals(1, saved.level.getSticker(2));
        assertEquals(1, saved.level.getAccStickers());
        assertEquals(3, saved.level.curLevel);
        tapToContinue();
        GameWindow.waitFor(() -> GameContext.getScreen() instanceof PlayScreen && LevelManager.levelNumber == 3
                && LevelManager.getPlayer() != null, 60);
    }

    @Test
    public void pastTheLastPlayableLevelTheHomeScreenComesWithTheRatePopup() throws Exception {
        // For the last playable level, the flag is at x 70 and there is no sticker.
        win(LevelConfig.lastPlayableLevel(), 70, 0);
        // Past the last level, curLevel becomes maxLevel + 1, yet the level select's play label
        // below reads Lv maxLevel.
        assertEquals(Level.maxLevel + 1, UiDriver.saved().level.curLevel);
        tapToContinue();
        GameWindow.waitFor(() -> GameContext.getScreen() instanceof HomeScreen, 5);
        GameWindow.waitFor(() -> UiDriver.reaches("rate/rate_us"), 5);
        UiDriver.click("rate/rate_us");
        UiDriver.click("homeUI/btnLevel");
        GameWindow.waitFor(() -> GameContext.getScreen() instanceof ChapterScreen, 5);
        assertEquals("CHAPTER 3", ChapterScreenTest.chapterTitle());
        assertEquals("Lv " + Level.maxLevel, GameWindow.onGame(() -> GameContext.ui().find("chapterUI/play/lb", Label.class).getText().toString()));
    }
}
