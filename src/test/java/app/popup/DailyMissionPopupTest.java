/*
 * Covers the daily missions popup through the row of its first mission. It checks the progress
 * label, that nothing is paid before the target, that the reward is paid once and saved at once,
 * and that closing the popup lets the home buttons fade back in.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.GameContext;
import app.game.GameWindow;
import app.game.UiDriver;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.core.model.dto.DailyMissionDto;
import org.junit.BeforeClass;
import org.junit.Test;

public class DailyMissionPopupTest {
    /** The first mission pays coins. */
    private static final DailyMissionDto MISSION = DailyMissionDto.getDailyMissions().get(1);

    @BeforeClass
    public static void start() throws Exception {
        UiDriver.start();
    }

    private static String row(String label) throws Exception {
        return GameWindow.onGame(() -> GameContext.ui().find("mission/grid/mission_1/" + label, Label.class).getText().toString());
    }

    @Test
    public void aMissionPaysOnceItsTargetIsReached() throws Exception {
        // The money assertions below hold only if this mission's reward is coins.
        assertEquals(0, MISSION.idReward);
        // Progress one short of the target: with a target of 5 the label reads "4/5", and tapping
        // the row pays nothing.
        UiDriver.show(GameContext.homeScreen(), data -> data.mission.addDailyMissionProgress(MISSION.mission.name(), MISSION.target - 1));
        UiDriver.click("homeUI/mission");
        assertEquals((MISSION.target - 1) + "/" + MISSION.target, row("percent/lb"));
        UiDriver.click("mission/grid/mission_1");
        assertEquals(0, GameContext.data().profile.money);
        UiDriver.click("mission/hide");

        // The last step of progress is added while the popup is closed, so reopening it must show
        // the claim label.
        GameWindow.onGame(() -> GameContext.data().mission.addDailyMissionProgress(MISSION.mission.name(), 1));
        UiDriver.click("homeUI/mission");
        assertEquals("CLAIM REWARD!", row("lb_claim/lbClaim"));
        UiDriver.click("mission/grid/mission_1");
        assertEquals(MISSION.amount, GameContext.data().profile.money);
        assertEquals("CLAIMED", row("lb_claim/lbClaim"));
        // Saved with the reward, so a restart before the popup closes can't pay it again.
        assertTrue(UiDriver.saved().mission.isClaimDailyMission(MISSION.mission.name()));
        // A second tap after CLAIMED must leave money at one reward.
        UiDriver.click("mission/grid/mission_1");
        assertEquals(MISSION.amount, GameContext.data().profile.money);
        UiDriver.click("mission/hide");
        // Money read back from the saved data after closing must still equal a single reward.
        assertEquals(MISSION.amount, UiDriver.saved().profile.money);
    }

    @Test
    public void closingTheMissionsBringsTheHomeButtonsBack() throws Exception {
        UiDriver.show(GameContext.homeScreen(), data -> {
        });
        UiDriver.click("homeUI/mission");
        UiDriver.click("mission/hide");
        // Waits up to 5 s for the play button's alpha to reach exactly 1. A fade that stops short
        // of 1 fails the test.
        GameWindow.waitFor(() -> GameContext.ui().find("homeUI/btnPlay", Actor.class).getColor().a == 1, 5);
    }
}
