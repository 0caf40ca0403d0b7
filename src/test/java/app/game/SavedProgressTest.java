/*
 * Checks that a skin unlocked from the sticker box is still there in the data as the game reads it
 * at start, after a pause and resume.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import app.game2.LevelConfig;
import com.core.model.Session;
import com.core.model.dto.CharacterDto;
import org.junit.BeforeClass;
import org.junit.Test;

public class SavedProgressTest {
    @BeforeClass
    public static void start() throws Exception {
        UiDriver.start();
    }

    @Test
    public void aSkinFromTheStickerBoxIsStillThereAfterARestart() throws Exception {
        // Exactly one box's worth of stickers, so the claim must leave 0 stickers and one sticker
        // skin.
        UiDriver.show(GameContext.stickerScreen(), data -> data.level.addAccStickers(LevelConfig.stickersPerBox()));
        UiDriver.click("chapterUI/btnClaim");
        // What the desktop and Android backends do as the game closes or goes to the background.
        GameWindow.onGame(() -> {
            GameContext.game().pause();
            GameContext.game().resume();
        });
        Session saved = UiDriver.saved();
        assertEquals(0, saved.level.getAccStickers());
        // Counts sticker skins in the saved copy, with the same test as the live count in
        // ChapterScreenTest.
        int skins = 0;
        for (CharacterDto skin : CharacterDto.getCharacterMap().values())
            skins += skin.sticker > 0 && saved.inventory.charIsUnlock(skin.id) ? 1 : 0;
        assertEquals(1, skins);
    }
}
