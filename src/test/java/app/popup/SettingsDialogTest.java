/*
 * Opens the settings dialog from the home screen with both volumes at 1 and drags both sliders
 * below half. OK must write the new volumes to the saved data. Cancel must put back the values the
 * dialog opened with, including the music switch that a drag to zero turned off.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.GameContext;
import app.game.UiDriver;
import org.junit.BeforeClass;
import org.junit.Test;

public class SettingsDialogTest {
    @BeforeClass
    public static void start() throws Exception {
        UiDriver.start();
    }

    private static void lowerBothVolumes() throws Exception {
        // Both volumes start at 1, so the asserts can tell a lowered value from a restored one.
        UiDriver.show(GameContext.homeScreen(), data -> data.setting.volumeSound = data.setting.volumeMusic = 1);
        UiDriver.click("homeUI/setting");
        UiDriver.drag("setting/sound/pb", 0.2f);
        UiDriver.drag("setting/music/pb", 0.3f);
        assertTrue(GameContext.data().setting.volumeSound < 0.5f);
        assertTrue(GameContext.data().setting.volumeMusic < 0.5f);
    }

    @Test
    public void okSavesTheVolumes() throws Exception {
        lowerBothVolumes();
        UiDriver.click("setting/ok");
        // A delta of 0 means the saved values must equal the live ones exactly.
        assertEquals(GameContext.data().setting.volumeSound, UiDriver.saved().setting.volumeSound, 0);
        assertEquals(GameContext.data().setting.volumeMusic, UiDriver.saved().setting.volumeMusic, 0);
        assertTrue(UiDriver.saved().setting.volumeSound < 0.5f);
    }

    @Test
    public void cancelPutsTheVolumesBack() throws Exception {
        lowerBothVolumes();
        // A drag to 0 also turns musicOn off, and Cancel must reverse that too.
        UiDriver.drag("setting/music/pb", 0);
        assertFalse(GameContext.data().setting.musicOn);
        UiDriver.click("setting/cancel");
        assertEquals(1, GameContext.data().setting.volumeSound, 0);
        assertEquals(1, GameContext.data().setting.volumeMusic, 0);
        assertTrue(GameContext.data().setting.musicOn);
    }
}
