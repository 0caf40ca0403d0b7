package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.GameContext;
import app.game.GameWindow;
import app.game.UiDriver;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.core.model.Session;
import com.core.model.dto.CharacterDto;
import org.junit.BeforeClass;
import org.junit.Test;

public class FreeGiftPopupTest {
    @BeforeClass
    public static void start() throws Exception {
        UiDriver.start();
    }

    /** Whatever a box can give, counted together. */
    private static int wealth() throws Exception {
        return GameWindow.onGame(() -> {
            Session data = GameContext.data();
            int items = 0;
            for (int count : data.inventory.items.values())
                items += count;
            return data.profile.money + data.level.getAccStickers() + items + data.inventory.characters.size;
        });
    }

    @Test
    public void theFirstBoxIsFreeAndTheOthersOpenAfterAVideo() throws Exception {
        // With every character owned, a character reward comes as coins, so each reward lands on
        // the counter.
        UiDriver.show(GameContext.homeScreen(), data -> {
            for (CharacterDto character : CharacterDto.getCharacterMap().values())
                data.inventory.unlockCharacter(character.id);
        });
        // As the victory dialog opens it.
        GameWindow.onGame(() -> GameContext.ui().send("freeBoxHandler", "show", 0, null));
        FreeGiftPopup popup = GameWindow.onGame(() -> GameContext.ui().find("freeBox", FreeGiftPopup.class));
        int before = wealth();
        UiDriver.click("freeBox/grid/box1/btn");
        assertEquals(1, popup.awardedIds.size);
        assertTrue(wealth() > before);

        // The counter fades once the first reward has landed, and shows again for the second.
        GameWindow.waitFor(() -> GameContext.ui().find("freeBox/coin", Actor.class).getColor().a == 0, 10);
        before = wealth();
        UiDriver.click("freeBox/grid/box2/btn");
        GameWindow.waitFor(() -> GameContext.ui().find("freeBox/coin", Actor.class).getColor().a == 1, 5);
        GameWindow.waitFor(() -> popup.awardedIds.size == 2, 5);
        assertTrue(wealth() > before);
    }
}
