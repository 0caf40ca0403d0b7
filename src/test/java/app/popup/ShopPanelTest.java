/*
 * Opens a shop tab from the home screen with a set coin balance and checks buying. An item bought
 * with exactly its price leaves zero coins, adds one to the inventory, updates the owned label and
 * is saved. Too few coins are refused with a toast and nothing changes. A coin skin bought with
 * its price is unlocked and can then be selected. A premium skin is tried in a level after a video
 * without being unlocked. Tabs are picked by number: 1 for items, 3 for coin skins and 5 for
 * premium skins, as the clicked paths show.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.chapter.PlayScreen;
import app.game.GameContext;
import app.game.GameWindow;
import app.game.UiDriver;
import app.game2.LevelConfig;
import app.game2.LevelManager;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.core.model.dto.CharacterDto;
import com.game.gamelogic.objects.items.Item;
import org.junit.BeforeClass;
import org.junit.Test;

public class ShopPanelTest {
    @BeforeClass
    public static void start() throws Exception {
        UiDriver.start();
    }

    /**
     * The balance is set before the home screen shows, so the shop opens with it. The tab clicked
     * is the one whose path ends in the given number.
     */
    private static void openTab(int money, int tab) throws Exception {
        UiDriver.show(GameContext.homeScreen(), data -> data.profile.money = money);
        UiDriver.click("homeUI/shop");
        UiDriver.click("shop/gTab/tab" + tab);
    }

    /** The skin the coin skins tab opens on: the first one with a price. */
    private static CharacterDto coinSkin() {
        // Scans ids upward from 1 and returns the first skin with a price above zero; the loop has
        // no upper bound, so such a skin has to exist.
        for (int id = 1; ; id++)
            if (CharacterDto.getCharacterMap().get(id).price > 0)
                return CharacterDto.getCharacterMap().get(id);
    }

    @Test
    public void anItemIsBoughtWithCoins() throws Exception {
        // The balance is exactly the item price, so a successful buy leaves 0.
        openTab(LevelConfig.getItemPrice(Item.TRANSFORM), 1);
        UiDriver.click("shop/gItem/choose/btnBuy");
        assertEquals(0, GameContext.data().profile.money);
        assertEquals(1, GameContext.data().inventory.remain(Item.TRANSFORM));
        assertEquals("Owned: 1", GameWindow.onGame(() -> GameContext.ui().find("shop/gItem/choose/lbAmount", Label.class).getText().toString()));
        assertEquals(1, UiDriver.saved().inventory.remain(Item.TRANSFORM));
    }

    @Test
    public void buyingIsRefusedWithoutEnoughCoins() throws Exception {
        // One coin short of the price: the inventory must stay at 0 and the toast must show the
        // refusal.
        openTab(LevelConfig.getItemPrice(Item.TRANSFORM) - 1, 1);
        UiDriver.click("shop/gItem/choose/btnBuy");
        assertEquals(0, GameContext.data().inventory.remain(Item.TRANSFORM));
        assertEquals("Not enough money", GameWindow.onGame(() -> GameContext.ui().find("toast/lbContent", Label.class).getText().toString()));

        // The same check on the coin skins tab: one coin short, the skin stays locked and the
        // balance is untouched.
        openTab(coinSkin().price - 1, 3);
        UiDriver.click("shop/gCoinSkin/choose/btnBuy");
        assertFalse(GameContext.data().inventory.charIsUnlock(coinSkin().id));
        assertEquals(coinSkin().price - 1, GameContext.data().profile.money);
    }

    @Test
    public void aSkinIsBoughtWithCoinsAndSelected() throws Exception {
        openTab(coinSkin().price, 3);
        UiDriver.click("shop/gCoinSkin/choose/btnBuy");
        assertTrue(GameContext.data().inventory.charIsUnlock(coinSkin().id));
        assertEquals(0, GameContext.data().profile.money);
        // Buying unlocks the skin but does not select it. The select button then sets the
        // profile's character, and its label reads SELECTED.
        UiDriver.click("shop/gCoinSkin/choose/btnSelect");
        assertEquals(coinSkin().id, GameContext.data().profile.characterId);
        assertEquals("SELECTED", GameWindow.onGame(() -> GameContext.ui().find("shop/gCoinSkin/choose/btnSelect/lb", Label.class).getText().toString()));
    }

    @Test
    public void aSkinIsTriedInTheLevelAfterAVideo() throws Exception {
        openTab(0, 5);
        // The premium tab's selected skin is read before the video, so it can be matched against
        // the skin used in play.
        int skin = GameWindow.onGame(() -> GameContext.ui().find("shop", ShopPanel.class).selectedCharacterId);
        UiDriver.click("shop/gPremiumSkin/choose/btnAds");
        GameWindow.waitFor(() -> GameContext.getScreen() instanceof PlayScreen && LevelManager.getPlayer() != null, 60);
        assertTrue(GameContext.data().playData.isTrySkin);
        assertEquals(skin, GameContext.data().playData.id_skin_ingame);
        // The try only sets the skin for the level; the inventory still shows it locked.
        assertFalse(GameContext.data().inventory.charIsUnlock(skin));
    }
}
