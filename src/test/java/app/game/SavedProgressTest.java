package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
    public void aSkinBoughtInTheShopIsStillThereAfterARestart() throws Exception {
        int skin = 1;
        while (CharacterDto.getCharacterMap().get(skin).price == 0)
            skin++;
        int price = CharacterDto.getCharacterMap().get(skin).price;
        UiDriver.show(GameContext.homeScreen(), data -> data.profile.money = price);
        UiDriver.click("homeUI/shop");
        UiDriver.click("shop/gTab/tab3");
        UiDriver.click("shop/gCoinSkin/choose/btnBuy");
        // What the desktop and Android backends do as the game closes or goes to the background.
        GameWindow.onGame(() -> {
            GameContext.game().pause();
            GameContext.game().resume();
        });
        Session saved = UiDriver.saved();
        assertTrue(saved.inventory.charIsUnlock(skin));
        assertEquals(0, saved.profile.money);
    }
}
