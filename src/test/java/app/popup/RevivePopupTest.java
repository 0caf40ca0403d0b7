/*
 * Loses the last heart on level 1 with a chosen coin balance and checks the two ways the revive
 * offer brings the player back. The player can pay the revive cost in coins, or watch a video,
 * which also adds bonus coins to a balance no higher than the threshold. Both tests wait for a
 * live player in a running level with the offer gone, then compare the coin balance.
 */
package app.popup;

import static app.game.PlayDriver.loseTheLastHeart;
import static app.game.PlayDriver.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.GameContext;
import app.game.GameWindow;
import app.game.UiDriver;
import app.game2.LevelConfig;
import app.game2.LevelManager;
import app.widget.ButtonWidget;
import org.junit.Test;

/** The revive offer after the last heart is lost on level 1. */
public class RevivePopupTest {
    /**
     * The revive is done when the game is unpaused and the player is alive with a physics body;
     * the offer's video button must then be gone.
     */
    private static void waitForTheRevivedPlayer() throws Exception {
        GameWindow.waitFor(() -> !LevelManager.isPaused() && !player().isDead() && player().getBody() != null, 5);
        assertFalse(GameWindow.onGame(() -> UiDriver.reaches("revive/revive_ads")));
    }

    private static int money() throws Exception {
        return GameWindow.onGame(() -> GameContext.data().profile.money);
    }

    @Test
    public void coinsRevive() throws Exception {
        loseTheLastHeart(data -> data.profile.money = 500);
        UiDriver.click("revive/revive_coin");
        waitForTheRevivedPlayer();
        // With a revive cost of 100, for example, the balance would go from 500 to 400.
        assertEquals(500 - LevelConfig.getReviveCost(), money());
    }

    @Test
    public void aVideoRevivesAndPaysCoinsToAPlayerShortOfThem() throws Exception {
        loseTheLastHeart(data -> data.profile.money = LevelConfig.getMoneyThreshold());
        GameWindow.waitFor(() -> UiDriver.reaches("revive/revive_ads"), 10);
        // With no more coins than the threshold, no coin revive is offered.
        assertFalse(GameWindow.onGame(() -> UiDriver.reaches("revive/revive_coin")));
        String offer = GameWindow.onGame(() -> GameContext.ui().find("revive/revive_ads", ButtonWidget.class).getLabel().getText().toString());
        // The label must end with the bonus, so a bonus of 50 reads "+50 gold". The label text is
        // passed as the failure message.
        assertTrue(offer, offer.endsWith("+" + LevelConfig.bonusCoin() + " gold"));
        UiDriver.click("revive/revive_ads");
        waitForTheRevivedPlayer();
        // The balance was exactly the threshold, so after the video it is the threshold plus the
        // bonus.
        assertEquals(LevelConfig.getMoneyThreshold() + LevelConfig.bonusCoin(), money());
    }
}
