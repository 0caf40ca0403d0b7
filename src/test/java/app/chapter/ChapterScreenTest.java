/*
 * Drives the chapter screen in the shared game window: level buttons, the chapter arrows and the
 * sticker box claim. Each test first resets the saved data through UiDriver.show, with one tweak
 * to it, and then taps buttons by their UI path. Results are read on the game thread through
 * GameWindow.onGame, or waited for with GameWindow.waitFor.
 */
package app.chapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.GameContext;
import app.game.GameWindow;
import app.game.UiDriver;
import app.game2.LevelConfig;
import app.game2.LevelManager;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.core.model.composite.Level;
import com.core.model.dto.CharacterDto;
import org.junit.BeforeClass;
import org.junit.Test;

public class ChapterScreenTest {
    @BeforeClass
    public static void start() throws Exception {
        UiDriver.start();
    }

    @Test
    public void anUnlockedLevelIsPlayed() throws Exception {
        // With curLevel set to 2, level 1 counts as reached. The tap must then lead to PlayScreen
        // with a player, within up to 60 s, on level 1.
        UiDriver.show(GameContext.stickerScreen(), data -> data.level.curLevel = 2);
        UiDriver.click("chapterUI/lv1");
        GameWindow.waitFor(() -> GameContext.getScreen() instanceof PlayScreen && LevelManager.getPlayer() != null, 60);
        assertEquals(1, LevelManager.levelNumber);
    }

    @Test
    public void aLockedLevelIsRefused() throws Exception {
        // With curLevel 1, the button of level 2 is tapped. levelNumber was set to 1 by
        // UiDriver.show and must not change.
        UiDriver.show(GameContext.stickerScreen(), data -> data.level.curLevel = 1);
        UiDriver.click("chapterUI/lv2");
        // Gives the game half a second of frames to make any screen switch before the check;
        // otherwise a late switch would go unseen.
        Thread.sleep(500);
        assertTrue(GameWindow.onGame(() -> GameContext.getScreen()) instanceof ChapterScreen);
        assertEquals(1, LevelManager.levelNumber);
    }

    @Test
    public void theArrowsPageThroughTheChapters() throws Exception {
        // The arrow test needs at least two chapters, or there is no chapter 2 to page to.
        assertTrue(Level.maxChapter > 1);
        UiDriver.show(GameContext.stickerScreen(), data -> data.level.curLevel = 1);
        Thread.sleep(200);
        UiDriver.click("chapterUI/gArrow/next_chap");
        assertEquals("CHAPTER 2", chapterTitle());
        // The first level on the second page is levelPerBg + 1. With 10 levels per page that is
        // lv11, and lv1 must then no longer be reachable.
        GameWindow.waitFor(() -> UiDriver.reaches("chapterUI/lv" + (Level.levelPerBg + 1)), 5);
        assertFalse(GameWindow.onGame(() -> UiDriver.reaches("chapterUI/lv1")));
        Thread.sleep(200);
        UiDriver.click("chapterUI/gArrow/back_chap");
        assertEquals("CHAPTER 1", chapterTitle());
    }

    @Test
    public void theStickerBoxGivesAStickerSkinForItsStickers() throws Exception {
        // One more sticker than a box needs: with a box of 5, 6 stickers become 1 after the claim,
        // and exactly one sticker skin is unlocked.
        UiDriver.show(GameContext.stickerScreen(), data -> data.level.addAccStickers(LevelConfig.stickersPerBox() + 1));
        UiDriver.click("chapterUI/btnClaim");
        assertEquals(1, (int) GameWindow.onGame(() -> GameContext.data().level.getAccStickers()));
        assertEquals(1, (int) GameWindow.onGame(() -> unlockedStickerSkins()));
    }

    @Test
    public void theStickerBoxIsRefusedWithoutEnoughStickers() throws Exception {
        // One sticker short, so the count must stay unchanged, no sticker skin is unlocked and the
        // toast names the reason.
        UiDriver.show(GameContext.stickerScreen(), data -> data.level.addAccStickers(LevelConfig.stickersPerBox() - 1));
        UiDriver.click("chapterUI/btnClaim");
        assertEquals(LevelConfig.stickersPerBox() - 1, (int) GameWindow.onGame(() -> GameContext.data().level.getAccStickers()));
        assertEquals(0, (int) GameWindow.onGame(() -> unlockedStickerSkins()));
        assertEquals("Not enough stickers", GameWindow.onGame(() -> GameContext.ui().find("toast/lbContent", Label.class).getText().toString()));
        // Once the message is gone, the level under it takes touches again.
        GameWindow.waitFor(() -> UiDriver.reaches("chapterUI/lv1"), 5);
    }

    /** The chapter screen's title, "CHAPTER n". */
    public static String chapterTitle() throws Exception {
        return GameWindow.onGame(() -> GameContext.ui().find("chapterUI/gArrow/lbChapter", Label.class).getText().toString());
    }

    /**
     * Counts characters with a sticker value above zero that the inventory reports unlocked. It
     * reads game data, so callers run it inside GameWindow.onGame.
     */
    private static int unlockedStickerSkins() {
        int count = 0;
        for (CharacterDto skin : CharacterDto.getCharacterMap().values())
            if (skin.sticker > 0 && GameContext.data().inventory.charIsUnlock(skin.id))
                count++;
        return count;
    }
}
