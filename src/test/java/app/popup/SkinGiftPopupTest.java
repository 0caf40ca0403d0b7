/*
 * Opens the skin gift popup from the home screen, hides it and opens it again. It then watches the
 * videos of the second gift one by one until its skin unlocks. The test checks that the unlock is
 * saved and that the shop then opens with that skin selected.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.GameContext;
import app.game.GameWindow;
import app.game.UiDriver;
import com.core.model.dto.CharacterDto;
import org.junit.BeforeClass;
import org.junit.Test;

public class SkinGiftPopupTest {
    @BeforeClass
    public static void start() throws Exception {
        UiDriver.start();
    }

    @Test
    public void aSkinIsGivenOnceItsVideosAreWatched() throws Exception {
        UiDriver.show(GameContext.homeScreen(), data -> {
        });
        UiDriver.click("homeUI/gift");
        UiDriver.click("skinGift/hide");
        UiDriver.click("homeUI/gift");
        // Index 1 of characterRandom is taken as the skin behind the grid's gift1 button clicked
        // below.
        int skin = GameContext.data().inventory.characterRandom.get(1);
        int videos = CharacterDto.getCharacterMap().get(skin).watchAd;
        // Each pass checks that the skin is still locked, clicks the video and waits for the watch
        // count to equal the pass number. With watchAd 3, for example, the counts go 1, 2, 3, and
        // only then must the skin be unlocked.
        for (int watched = 1; watched <= videos; watched++) {
            assertTrue(!GameContext.data().inventory.charIsUnlock(skin));
            UiDriver.click("skinGift/grid/gift1/ads");
            // Copied into an effectively final local so the lambda can capture it.
            int count = watched;
            GameWindow.waitFor(() -> GameContext.data().inventory.timeWatchCharacterAds(skin) == count, 5);
        }
        assertTrue(UiDriver.saved().inventory.charIsUnlock(skin));
        // The shop shows the new skin.
        GameWindow.waitFor(() -> UiDriver.reaches("shop/hide"), 5);
        assertEquals(skin, (int) GameWindow.onGame(() -> GameContext.ui().find("shop", ShopPanel.class).selectedCharacterId));
    }
}
