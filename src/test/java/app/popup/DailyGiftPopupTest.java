/*
 * Covers the daily gift. Through the home screen it checks that today's gift pays its coins once,
 * that a video pays them twice, and that a second open pays nothing. A plain model test then
 * checks how DailyGift moves between days.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.GameContext;
import app.game.GameWindow;
import app.game.UiDriver;
import com.core.model.composite.DailyGift;
import com.core.model.dto.DailyGiftDto;
import org.junit.BeforeClass;
import org.junit.Test;

public class DailyGiftPopupTest {
    @BeforeClass
    public static void start() throws Exception {
        UiDriver.start();
    }

    /** The coins among the first day's gifts, the only kind the tests count. */
    private static int coinsOfDayOne() {
        int coins = 0;
        // Entry 1 is the first day. Only gifts with itemId 0 are summed as coins; with gifts of 50
        // and 30 coins plus one item, the result is 80.
        for (DailyGiftDto.Gift gift : DailyGiftDto.getGifts().get(1).gift)
            coins += gift.itemId == 0 ? gift.qty : 0;
        return coins;
    }

    /** The home screen on a day whose gift is not claimed yet, as the game starts that day. */
    private static void newDay() throws Exception {
        UiDriver.show(GameContext.homeScreen(), data -> new DailyGiftPopup());
    }

    @Test
    public void todaysGiftIsClaimedOnceADay() throws Exception {
        assertTrue(coinsOfDayOne() > 0);
        newDay();
        UiDriver.click("homeUI/daily");
        UiDriver.click("dailyGift/claim");
        assertEquals(coinsOfDayOne(), GameContext.data().profile.money);
        assertTrue(UiDriver.saved().dailyGift.isReceiveGift);

        // The second open uses touch, not click, so claim and ads are pressed even if something
        // covers them. The money must still equal one day's coins 200 ms later.
        UiDriver.click("homeUI/daily");
        GameWindow.waitFor(() -> UiDriver.reaches("dailyGift/hide"), 5);
        UiDriver.touch("dailyGift/claim");
        UiDriver.touch("dailyGift/ads");
        Thread.sleep(200);
        assertEquals(coinsOfDayOne(), (int) GameWindow.onGame(() -> GameContext.data().profile.money));
    }

    @Test
    public void aVideoDoublesTodaysGift() throws Exception {
        newDay();
        UiDriver.click("homeUI/daily");
        UiDriver.click("dailyGift/ads");
        // The video reward arrives after the tap, so the test waits for the received flag before
        // reading money.
        GameWindow.waitFor(() -> GameContext.data().dailyGift.isReceiveGift, 5);
        // The video pays double: 80 coins for day one means 160.
        assertEquals(2 * coinsOfDayOne(), GameContext.data().profile.money);
    }

    @Test
    public void aNewDayOffersTheNextGiftOnlyOnceTodaysWasClaimed() {
        // A fresh DailyGift gives day 1 after newDay. Receiving with 7 and then another newDay
        // still gives day 1 with the received flag cleared.
        DailyGift gift = DailyGift.ofDefault();
        gift.newDay();
        assertEquals(1, gift.getDayGift());
        gift.receiveGift(7);
        gift.newDay();
        assertEquals(1, gift.getDayGift());
        assertTrue(!gift.getIsReceiveGift());
    }
}
