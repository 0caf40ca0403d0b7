/*
 * Shows the daily-missions popup: a close button, a title and a vertically scrolling one-column
 * grid with one row per daily mission, and lets the player claim finished missions. The
 * constructor builds the rows and registers the popup as actor "mission" and handler
 * "missionHandler", so clicks come back through handleAction as "hide" or as "claim" with the row
 * number. On "show", refreshMissions sets each row's state and firstClaimableIndex before appear
 * reads that index to scroll, so refreshMissions must run first. A claim plays a reveal overlay
 * through showReward, then finishRewardReveal flies reward icons to the home HUD, and resetHud
 * hides that HUD element again.
 */
package app.popup;

import app.builder.GridBuilder;
import app.builder.GroupBuilder;
import app.builder.BarBuilder;
import app.builder.ImageBuilder;
import app.builder.ImageBuilder2;
import app.builder.LabelBuilder;

import app.widget.HealthBar;
import app.widget.MissionItem;
import app.widget.ScrollGrid;
import app.widget.ActorGroup;

import app.game.GameContext;

import app.handler.ActionHandler;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.action.exAction.SpineAlphaAction;
import com.core.exSprite.SpineActor;
import com.core.model.composite.Mission;
import com.core.model.dto.DailyMissionDto;

import app.effect.EffectPlayer;

import app.engine.AssetLoader;
import app.engine.SoundPlayer;
import app.engine.ScreenSize;

public class DailyMissionPopup extends RewardOverlay implements ActionHandler {
    /**
     * Built once in buildMissionList; refreshMissions and appear reach each row through it by
     * path, as "mission_i/..." with i starting at 1.
     */
    ScrollGrid missionGrid;
    /**
     * Lowest row number whose mission can be received, or list size + 1 when none can; set by
     * refreshMissions and turned to 0 in appear when it still holds that size + 1 value.
     */
    int firstClaimableIndex;

    public DailyMissionPopup() {
        // The size must be set before buildMissionList, because the grid takes its size from
        // getWidth and getHeight: 688 x 590 gives a 688 x 405 grid.
        setSize(688, 590);
        setOrigin(Align.center);
        AssetLoader.setGroup("daily");

        ImageBuilder.create()
                .region("popup_mission")
                .offset(0, 0)
                .align(Align.center)
                .addTo(this)
                .build();

        // The name "hide" matters: registerHandlers binds the path "mission/hide" to the "hide"
        // action.
        ImageBuilder.create()
                .region("btn_close")
                .place(0, 80, Align.topRight)
                .addTo(this)
                .name("hide")
                .build();

        buildMissionList();
        // Runs after buildMissionList so the "mission/grid/mission_i" paths it binds name rows
        // that were just built.
        registerHandlers();

        LabelBuilder.create()
                .text("MISSIONS")
                .font("font_stroke_l")
                .fontScale(0.9f)
                .offset(0, 50)
                .align(Align.center | Align.top)
                .name("title")
                .addTo(this)
                .build();

    }

    /**
     * Builds a reveal overlay the size of the popup, with a dark layer, a spinning light, the
     * amount label and the reward icon. It grants the reward right away and saves. After 1.7
     * seconds finishRewardReveal removes the overlay and starts the fly-to-HUD effect.
     */
    private void showReward(DailyMissionDto dto) {
        SoundPlayer.playSoundOnce("u_gift.mp3");
        AssetLoader.setGroup("daily");
        ActorGroup rewardGroup = GroupBuilder.create()
                .size(getWidth(), getHeight())
                .offset(0, 0)
                .align(Align.center)
                .children(
                        ImageBuilder.create()
                                .color("000000", 0.3f)
                                .size(ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2() * 2)
                                .align(Align.center),
                        ImageBuilder.create()
                                .region("eff_light")
                                .scale(0.8f)
                                .offset(0, 0)
                                .align(Align.center)
                                .name("eff"),
                        LabelBuilder.create()
                                .text("x" + dto.amount)
                                .font("font_stroke_m")
                                .fontScale(0.9f)
                                .color("ffff00")
                                .offset(0, -100)
                                .align(Align.center)

                )
                .addTo(this)
                .name("grReward")
                .build();

        // The icon is built from the "daily" atlas with the same mapping as the row icons, and is
        // centred on the overlay group.
        Actor rewardActor = new Image(GameContext.getAssets().findRegionInAtlas("daily", getRewardIcon(dto.idReward)));
        rewardActor.setPosition(rewardGroup.getX(Align.center), rewardGroup.getY(Align.center), Align.center);
        rewardActor.setOrigin(Align.center);
        // It starts at scale 0, so the scaleTo below makes it grow into view over 0.2 seconds.
        rewardActor.setScale(0);

        rewardGroup.addActor(rewardActor);

        // The overlay stays for 1.7 seconds, then finishRewardReveal removes it and starts the
        // fly-to-HUD effect.
        rewardGroup.addAction(Actions.delay(1.7f, Actions.run(() -> finishRewardReveal(rewardGroup, dto))));

        float scale = 0.9f;
        // Coins (id 0) grow to 1.5 and stickers (id 3) grow to 1.7; every other id stops at 0.9,
        // since those item images are drawn larger, as the half scale on the row icons also shows.
        if (dto.idReward == 0) {
            scale = 1.5f;
        } else if (3 == dto.idReward) {
            scale = 1.7f;
        }

        rewardActor.addAction(Actions.scaleTo(scale, scale, 0.2f, Interpolation.linear));

        // Turns 10 degrees every 0.2 seconds, about 50 degrees a second, until the overlay is
        // removed.
        rewardGroup.find("eff", Image.class).addAction(Actions.forever(Actions.rotateBy(10, 0.2f)));

        // Grant the actual reward
        if (dto.idReward == 0) {
            GameContext.data().profile.addMoney(dto.amount);
        } else if (dto.idReward == 3) {
            GameContext.data().level.addAccStickers(dto.amount);
        } else {
            // Any id other than 0 and 3 counts as an inventory item id, with dto.amount copies
            // added.
            GameContext.data().inventory.addItem(dto.idReward, dto.amount);
        }
        EffectPlayer.obtain("openbox.p").play(rewardGroup, rewardGroup.getX(Align.center), rewardGroup.getY(Align.center));
        // Both HUD updates are sent whatever the reward type was; only one of them has a changed
        // value.
        GameContext.ui().send("homeUIHandler", "updateMoney", 0, null);
        GameContext.ui().send("homeUIHandler", "updateSticker", 0, null);
        // Saves after the reward is granted. handleAction recorded the claim just before calling
        // here, so the same save stores both.
        GameContext.saveData();
    }

    /**
     * Maps a reward id to an atlas region name, and any id not listed falls back to "ic_coin". For
     * example, 5 gives "item_transform" and 2 gives "ic_coin".
     */
    private String getRewardIcon(int i) {
        switch (i) {
            case 0:
                return "reward_coin3";
            case 8:
                return "item_magnet";
            case 7:
                return "item_shield";
            case 5:
                return "item_transform";
            case 3:
                return "ic_sticker";
            default:
                return "ic_coin";

        }
    }

    /**
     * Builds the grid 185 px shorter than the popup, sitting 25 px above its bottom; scrolling is
     * turned off on x and left on for y. Each row is a 620 x 123 MissionItem. Its parts for the
     * finished state (completed board, mark, claim text) start hidden, and refreshMissions later
     * switches them against the progress bar and description.
     */
    private void buildMissionList() {
        AssetLoader.setGroup("daily");

        missionGrid =
                GridBuilder.create()
                        .columns(1)
                        .spacing(10f)
                        .scrollingDisabled(true, false)
                        .size(getWidth(), getHeight() - 185)
                        .offset(0, 25)
                        .align(Align.center | Align.bottom)
                        .addTo(this)
                        .name("grid")
                        .build();

        // The row number i goes into the row name "mission_" + i, the same value that
        // registerHandlers binds as the "claim" position and that handleAction uses to fetch the
        // mission.
        for (int i = 1; i <= DailyMissionDto.getDailyMissions().size; i++) {
            DailyMissionDto dto = DailyMissionDto.getDailyMissions().get(i);
            Mission mission = GameContext.data().mission;
            {

                // The row uses the "grayscale" shader, with u_grayness set through applyGrayscale.
                // The progress text built here is not clamped to the target; refreshMissions
                // replaces it with a clamped value.
                MissionItem grMission = ImageBuilder2.create()
                        .tiled(false)
                        .shader("grayscale").uniforms(program -> applyGrayscale(program))
                        .transform(false)
                        .size(620, 123)
                        .children(
                                ImageBuilder.create().region("board_mission").align(Align.center),
                                ImageBuilder.create().region("board_mission_completed")
                                        .align(Align.center)
                                        .name("board_completed")
                                        .visible(false),
                                ImageBuilder.create()
                                        .region("mark")
                                        .place(20, 5, Align.center | Align.left)
                                        .name("mark").visible(false),
                                GroupBuilder.create()
                                        .transform(false)
                                        .size(343, 26)
                                        .children(
                                                BarBuilder.create()
                                                        .background("bar_mission_empty")
                                                        .fill("bar_mission_filled")
                                                        .max(100)
                                                        .barOffset(0, 0)
                                                        .align(Align.center)
                                                        .name("pb"),
                                                LabelBuilder.create()
                                                        .text(mission.getDailyMissionProgress(dto.mission.name()) + "/" + dto.target)
                                                        .font("font_stroke_nc3").fontScale(.6f)
                                                        .place(0, 5, Align.center)
                                                        .name("lb")
                                        )
                                        .offset(20, -30)
                                        .align(Align.center | Align.left)
                                        .name("percent"),
                                LabelBuilder.create()
                                        .text(dto.description)
                                        .fontScale(0.7f)
                                        .font("font_nc3")
                                        .color("E0504F")
                                        .place(20, 20, Align.center | Align.left)
                                        .name("lb_desc"),
                                GroupBuilder.create()
                                        .transform(false)
                                        .size(110, 100)
                                        .children(
                                                ImageBuilder.create()
                                                        .region(getRewardIcon(dto.idReward))
                                                        .scale(dto.idReward == 0 ||
                                                                dto.idReward == 3 ? 1 : 0.5f)
                                                        .align(Align.center)
                                                        .name("icon"),
                                                LabelBuilder.create()
                                                        .text("+" + dto.amount)
                                                        .font("font_stroke_nc3")
                                                        .fontScale(0.9f)
                                                        .place(0, 0, Align.bottomRight)
                                                        .name("lb_desc")
                                        )
                                        .place(20, 0, Align.center | Align.right)
                                        .name("reward"),

                                GroupBuilder.create()
                                        .transform(false)
                                        .size(300, 123)
                                        .children(
                                                LabelBuilder.create()
                                                        .text(dto.description)
                                                        .fontScale(1)
                                                        .font("font_m")
                                                        .color("E0504F")
                                                        .place(20, 25, Align.center | Align.left),
                                                LabelBuilder.create()
                                                        .text("CLAIM REWARD!")
                                                        .fontScale(0.9f)
                                                        .font("font_stroke_nc3")
                                                        .place(20, -25, Align.center | Align.left)
                                                        .name("lbClaim")
                                        )
                                        .offset(100, 10)
                                        .align(Align.center | Align.left)
                                        .name("lb_claim")
                        )
                        .align(Align.center)
                        .name("mission_" + i)
                        .build();

                // The cell name matches the row name, so lookups like "mission_3/percent/pb" on
                // missionGrid reach this row's parts.
                missionGrid.addCell(grMission, "mission_" + i);
                missionGrid.setName("grid");
                RewardOverlay.addPressEffect(grMission);
            }
        }
    }

    /**
     * Runs once the flying icons arrive. It refreshes the coin displays and makes the HUD coin and
     * shop spine invisible again after finishRewardReveal made them visible.
     */
    private static void resetHud(Actor hudCoin) {
        GameContext.ui().send("homeUIHandler", "updateMoney", 0, null);
        GameContext.ui().send("hudPlayHandler", "updateCoin", 0, null);
        hudCoin.getColor().a = 0;
        GameContext.ui().find("homeUI/shop/spine", SpineActor.class).addAction(SpineAlphaAction.alpha(0, 0));
    }

    private static void playRewardEffect(String rewardIcon, DailyMissionDto dto, Vector2 target, Actor hudReward) {
        // At most 10 icons fly, whatever the amount: 50 coins shows 10 icons and 3 coins shows 3.
        int coins = Math.min(10, dto.amount);
        // Icons start at half of getWorldWidth2 and getWorldHeight2, and land at the horizontal
        // middle of the HUD actor at the target's y.
        RewardOverlay.flyCoinsIcon(rewardIcon,coins,
                ScreenSize.getWorldWidth2() / 2,
                ScreenSize.getWorldHeight2() / 2,
                target.x + hudReward.getWidth() / 2,
                target.y,
                () -> resetHud(hudReward));
    }

    /**
     * Removes the overlay and picks where the icons fly. Coins go to "homeUI/coin" lifted 20 px;
     * any other reward goes to "homeUI/shop" lifted 40 px, and its spine is also made visible. The
     * chosen HUD actor is set to full alpha for the flight, and resetHud sets it back to 0.
     */
    private void finishRewardReveal(ActorGroup rewardGroup, DailyMissionDto dto) {
        rewardGroup.remove();
        String rewardIcon;
        Vector2 target;
        Actor hudReward;
        if (dto.idReward == 0) {
            rewardIcon = "ic_coin";
            hudReward = GameContext.ui().find("homeUI/coin", Actor.class);
            hudReward.getColor().a = 1;
            target = RewardOverlay.toStageCoords(hudReward, 0, 20, Align.bottomLeft);
        } else {
            rewardIcon = getRewardIcon(dto.idReward);
            hudReward = GameContext.ui().find("homeUI/shop", Actor.class);
            hudReward.getColor().a = 1;
            GameContext.ui().find("homeUI/shop/spine", SpineActor.class).addAction(SpineAlphaAction.alpha(1, 0));
            target = RewardOverlay.toStageCoords(hudReward, 0, 40, Align.bottomLeft);
        }

        // The effect is queued as a zero-delay action on the UI rather than called directly inside
        // this delayed callback.
        GameContext.ui().addAction(Actions.delay(0f, Actions.run(() -> playRewardEffect(rewardIcon, dto, target, hudReward))));
    }

    /**
     * Supplies the single uniform the row shader needs; 0.7 is the grayness it is given.
     */
    private static void applyGrayscale(ShaderProgram program) {
        program.setUniformf("u_grayness", 0.7f);
    }

    /**
     * Paths are "popup/child/row". The int passed with "claim" is the row number i, which handleAction
     * uses as the mission index.
     */
    void registerHandlers() {
        // The name "mission" is the first segment of every path bound below, so those paths
        // resolve inside this popup.
        GameContext.ui().registerActor("mission", this);
        GameContext.ui().registerHandler("missionHandler", this);
        GameContext.ui().bindClick("mission/hide", "missionHandler", "hide", 0, null);
        // Makes one binding per row; its position i is the row number.
        for (int i = 1; i <= DailyMissionDto.getDailyMissions().size; i++) {
            GameContext.ui().bindClick("mission/grid/mission_" + i, "missionHandler", "claim", i, null);
        }
    }

    /**
     * For each row it works out two flags, claimed and receivable. The completed board, mark and
     * claim group show when either flag holds, and the progress group and description show only
     * when neither does. It also records the lowest receivable row for appear.
     */
    public void refreshMissions() {
        // Starts one past the last row number, so when no row is receivable the value stays size +
        // 1.
        firstClaimableIndex = DailyMissionDto.getDailyMissions().size + 1;

        for (int i = 1; i <= DailyMissionDto.getDailyMissions().size; i++) {
            DailyMissionDto dto = DailyMissionDto.getDailyMissions().get(i);
            Mission mission = GameContext.data().mission;
            boolean claimed = mission.isClaimDailyMission(dto.mission.name());
            boolean claim = mission.checkReceiveDailyMission(dto);
            if (claim)
                firstClaimableIndex = Math.min(i, firstClaimableIndex);
            MissionItem item = missionGrid.find("mission_" + i, MissionItem.class);
            item.setClaimed(claimed);
            missionGrid.find("mission_" + i + "/board_completed", Actor.class)
                    .setVisible(claimed || claim);
            missionGrid.find("mission_" + i + "/lb_claim", Actor.class)
                    .setVisible(claim || claimed);
            missionGrid.find("mission_" + i + "/mark", Actor.class)
                    .setVisible(claimed || claim);
            missionGrid.find("mission_" + i + "/percent", Actor.class)
                    .setVisible(!claim && !claimed);
            missionGrid.find("mission_" + i + "/lb_desc", Actor.class)
                    .setVisible(!claim && !claimed);

            int progress = mission.getDailyMissionProgress(dto.mission.name());
            // The cast gives float division. For example, progress 3 with target 10 gives 30;
            // progress 7 with target 5 gives 140, which is clamped to 100 below, and the label
            // reads "5/5".
            float p = ((float) progress / dto.target) * 100;

            missionGrid.find("mission_" + i + "/percent/pb", HealthBar.class)
                    .setPercent(Math.min(p, 100), true);
            missionGrid.find("mission_" + i + "/percent/lb", Label.class)
                    .setText(Math.min(progress, dto.target) + "/" + dto.target);
            missionGrid.find("mission_" + i + "/lb_claim/lbClaim", Label.class)
                    .setText(claimed ? "CLAIMED" : "CLAIM REWARD!");
            // Sets the icon's vertical position by reward type. Coins sit at 15 once the row is
            // receivable or claimed and at 0 before that; stickers sit at 20; any other item sits
            // at -50. The icon's x stays unchanged.
            float y = dto.idReward == 0 ? (claim || claimed ? 15 : 0) : dto.idReward == 3 ? 20 : -50;
            missionGrid.find("mission_" + i + "/reward/icon", Actor.class)
                    .setPosition(missionGrid.find("mission_" + i + "/reward/icon", Actor.class).getX(), y);
        }
    }

    @Override
    public void handleAction(Actor source, String action, int position, Object data) {
        // The position argument matters only for "claim", where it is the row number.
        switch (action) {
            case "show":
                // The popup's x is reset to 0 before it is added to the UI again.
                setX(0);
                // Must run before appear, which reads firstClaimableIndex to scroll.
                refreshMissions();
                // The shade is added before the popup so the popup is drawn above it.
                GameContext.ui().addAt(shade, 0, 0, Align.center);
                GameContext.ui().addAt(this, 0, 80, Align.center);
                appear();
                break;
            case "hide":
                SoundPlayer.playSoundOnce("u_click.mp3");
                GameContext.saveData();
                GameContext.platform().updateBanner(false, false);
                dismiss();
                GameContext.ui().send("homeUIHandler", "updateNotice", 0, null);
                GameContext.showHome();
                break;
            case "claim":
                SoundPlayer.playSoundOnce("u_click.mp3");
                DailyMissionDto dto = DailyMissionDto.getDailyMissions().get(position);
                Mission mission = GameContext.data().mission;
                boolean completed = mission.checkReceiveDailyMission(dto);
                boolean claimed = mission.isClaimDailyMission(dto.mission.name());
                // Rows that are not yet receivable, or are already claimed, get only the click
                // sound.
                if (completed && !claimed) {
                    // The claim is recorded before showReward saves, and the refresh then
                    // switches the row to "CLAIMED".
                    mission.claimDailyMission(dto.mission.name());
                    showReward(dto);
                    refreshMissions();
                }
                break;
        }
    }

    /**
     * Scrolls the grid so the first receivable row comes into view.
     */
    @Override
    public void appear() {
        super.appear();
        // A value of size + 1 means no row can be received, so it becomes 0. Math.max then gives 0
        // and the grid scrolls to the top. This writes back into the field.
        firstClaimableIndex = firstClaimableIndex == DailyMissionDto.getDailyMissions().size + 1 ? 0 : firstClaimableIndex;
        // 133 is row height 123 plus spacing 10. For example, index 3 gives 266 / 931, about 0.29
        // of the scroll range.
        missionGrid.setScrollPercentY(Math.max(0, firstClaimableIndex - 1) * 133f / 931f);
    }
}
