/*
 * Builds and runs the game's home menu: a scene2d actor tree with the currency counters, a skin
 * preview, menu icons, play buttons and skin buttons. initScreen must run before show, because it
 * builds the tree once and registers this object as "homeUIHandler". After that, every click and
 * every cross-screen message comes into handleAction as an event string. show refreshes the
 * labels, picks the skin to preview, plays fireworks and may open the rate popup or a progression
 * popup. Rewards come from the showReward event or from rewarded-video callbacks; each one credits
 * GameContext.data(), saves, and flies icons toward the coin or shop widget. Shared fields such as
 * skinId, playAdsId, adsWatched, hidden and progressCounts carry state between these paths.
 */
package chapter;

import app.builder.ButtonBuilder;
import app.builder.GroupBuilder;
import app.builder.ImageBuilder;
import app.builder.LabelBuilder;
import app.builder.ShaderButtonBuilder;
import app.builder.SpineBuilder;
import app.chapter.LoadingScreen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.action.exAction.SpineAlphaAction;
import com.core.exSprite.SpineActor;
import com.core.model.composite.Level;
import com.core.model.dto.CharacterDto;
import com.core.model.dto.PlayAdsDto;
import com.core.model.dto.ProgressionDto;

import app.effect.EffectPlayer;

import app.engine.AssetLoader;
import app.engine.BaseScreen;
import app.engine.RenderLayer;
import app.engine.ScreenSize;
import app.engine.SoundPlayer;

import app.game.GameContext;
import app.game.TextFormat;

import app.handler.ActionHandler;

import app.game2.LevelConfig;
import app.game2.LevelManager;

import app.popup.DailyGiftPopup;
import app.popup.DailyMissionPopup;
import app.popup.RatePopup;
import app.popup.RewardOverlay;
import app.popup.SettingsDialog;
import app.popup.ShopPanel;
import app.popup.SkinGiftPopup;

import app.widget.ActorGroup;
import app.widget.EventBus;
import app.widget.ShaderActor;

public class HomeScreen extends BaseScreen implements ActionHandler {
    /**
     * Stage-level UI manager; it is null until initScreen first assigns GameContext.ui().
     */
    EventBus uiManager;
    /**
     * Home actor tree built in buildLayout. Child index 0 is always the background image, which
     * the fade loops skip.
     */
    ActorGroup root;
    SpineActor player;
    I18NBundle bundle;
    /**
     * Counts sticker-counter taps in debug builds; fadeOutNotices resets it to 0.
     */
    int hackTaps;
    /**
     * Guards initScreen so the layout and popups are built only once per instance.
     */
    boolean initialized;
    /**
     * Set through setCompletedGame and consumed on the next show, which then opens the rate popup
     * instead of the progression checks.
     */
    boolean completedGame;
    /**
     * Random offsets are reused by each firework placement and overwritten before every effect.
     */
    float offsetX, offsetY;
    /**
     * Key into PlayAdsDto.getPlayAdsMap(), chosen by refreshPlayButton and read when the play-ad
     * video completes.
     */
    int playAdsId;
    /**
     * Id of the skin shown on the preview player, kept within
     * 1..CharacterDto.getCharacterMap().size by the left/right wraparound.
     */
    int skinId = 1;
    /**
     * Scratch list refilled on every show with the ids of locked skins.
     */
    Array<Integer> lockedSkins = new Array<>();
    /**
     * For each progression type, holds the level or play count at which its popup was last
     * triggered. A missing or 0 entry means it has not been triggered yet.
     */
    ObjectMap<ProgressionDto.ProgressionType, Integer> progressCounts = new ObjectMap<>();
    /**
     * Lets the first playIntroFireworks call skip the fireworks, unless the level is 4.
     */
    boolean firstVisit = true;
    /**
     * Once a play-ad reward is granted, this keeps refreshPlayButton on the plain play button
     * until show resets it.
     */
    boolean adsWatched = false;
    /**
     * Set by hide and cleared by actionShowNewSkin. show runs the progression popups only while it
     * is true.
     */
    boolean hidden = false;

    /**
     * Loading screen resolved when the instance is created; "play" and the try-skin callback
     * switch to it.
     */
    LoadingScreen playScreen = GameContext.loadingScreen();

// Hiển thị overlay phần thưởng rồi cộng thưởng theo loại item.
    private void showReward(int itemType, int quantity) {
        // Shows a celebration overlay for itemType/quantity, credits the reward immediately, and
        // after 2 s hands off to flyRewardAfterDelay.
        SoundPlayer.playSoundOnce("u_gift.mp3");

        // Selects the "daily" asset group before the builders run; the icon below is also looked
        // up in the "daily" atlas.
        AssetLoader.setGroup("daily");
        // World-sized overlay with a 30% black backdrop, a rotating light named "eff", and an "xN"
        // label hidden for item type 13. It is attached to root as "grReward".
        ActorGroup overlay = (ActorGroup) GroupBuilder.create()
            .size(ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2())
            .offset(0, 0)
            .align(Align.center)
            .children(
                ImageBuilder.create()
                    .color("000000", 0.3f)
                    .size(ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2())
                    .offset(0, 0)
                    .align(Align.center),
                ImageBuilder.create()
                    .region("eff_light")
                    .scale(0.8f)
                    .offset(0, 0)
                    .align(Align.center)
                    .name("eff"),
                LabelBuilder.create()
                    .text("x" + quantity)
                    .font("font_stroke_m")
                    .fontScale(0.9f)
                    .color("ffff00")
                    .visible(itemType != 13)
                    .offset(0, -100)
                    .align(Align.center)
            )
            .addTo(root)
            .name("grReward")
            .build();

        // Reward icon centred on the overlay, starting at scale 0 so the scaleTo below makes it
        // grow in.
        Actor icon = new Image(GameContext.getAssets().findRegionInAtlas("daily", iconForItem(itemType)));
        icon.setPosition(overlay.getX(Align.center), overlay.getY(Align.center), Align.center);
        icon.setOrigin(Align.center);
        icon.setScale(0);
        overlay.addActor(icon);

        // After 2 s the overlay is removed and the icons fly to their counter. The grant below
        // does not wait for this.
        overlay.addAction(Actions.delay(2f, Actions.run(() -> flyRewardAfterDelay(overlay, itemType, quantity))));

        // Coins (0) grow to 1.5, stickers (3) to 1.7, and all other items to 0.9.
        float scale = 0.9f;
        if (itemType == 0) {
            scale = 1.5f;
        } else if (3 == itemType) {
            scale = 1.7f;
        }

        icon.addAction(Actions.scaleTo(scale, scale, 0.2f, Interpolation.linear));
        overlay.find("eff", Image.class).addAction(Actions.forever(Actions.rotateBy(10, 0.2f)));

        // Coins go to profile money, type 3 goes to accumulated stickers, and every other type
        // goes to the inventory under its own id.
        if (itemType == 0) {
            GameContext.data().profile.addMoney(quantity);
        } else if (itemType == 3) {
            GameContext.data().level.addAccStickers(quantity);
        } else {
            GameContext.data().inventory.addItem(itemType, quantity);
        }

        EffectPlayer.obtain("openbox.p").play(overlay, overlay.getX(Align.center), overlay.getY(Align.center));

        // These messages route back into this class's handleAction "updateMoney"/"updateSticker"
        // cases, which redraw the counters before the data is saved.
        GameContext.ui().send("homeUIHandler", "updateMoney", 0, null);
        GameContext.ui().send("homeUIHandler", "updateSticker", 0, null);
        GameContext.saveData();
    }

    /**
     * Credits a completed play-ad reward with the same item branching as showReward, then
     * schedules the flying icons 0.5 s later on the UI stage.
     */
    private void grantPlayAdsReward(PlayAdsDto item) {
        if (item.itemId == 0) {
            GameContext.data().profile.addMoney(item.quantity);
        } else if (item.itemId == 3) {
            GameContext.data().level.addAccStickers(item.quantity);
        } else {
            GameContext.data().inventory.addItem(item.itemId, item.quantity);
        }

        String icon;
        Actor target;
        Vector2 startPos;
        // Coins fly toward the "coin" counter, measured 20 units up from its bottom-left corner.
        // Any other item flies toward the "shop" icon, 40 units up.
        if (item.itemId == 0) {
            icon = "ic_coin";
            target = root.find("coin", Actor.class);
            startPos = RewardOverlay.toStageCoords(target, 0, 20, Align.bottomLeft);
        } else {
            icon = iconForItem(item.itemId);
            target = root.find("shop", Actor.class);
            startPos = RewardOverlay.toStageCoords(target, 0, 40, Align.bottomLeft);
        }

        // Final copies are needed so the delayed lambda can capture the values chosen in the
        // branches.
        final String rewardIcon = icon;
        final Vector2 rewardStart = startPos;
        final Actor rewardTarget = target;
        GameContext.ui().addAction(
            Actions.delay(0.5f,
            Actions.run(() -> flyPlayAdsReward(rewardIcon, item, rewardStart, rewardTarget))
        ));

        GameContext.saveData();
    }

    /**
     * Maps an item type to its atlas region name. Any type not listed, such as 13, falls back to
     * "ic_coin".
     */
    private String iconForItem(int itemType) {
        switch (itemType) {
            case 0:
                return "reward_coin3";
            case 7:
                return "item_shield";
            case 3:
                return "ic_sticker";
            case 5:
                return "item_transform";
            case 8:
                return "item_magnet";
            default:
                return "ic_coin";
        }
    }

    /**
     * Creates each popup only when GameContext.ui() has no actor under that name, so calling this
     * again does not recreate popups that are already found.
     */
    private void createMissingScreens() {
        if (GameContext.ui().find("shop", Actor.class) == null) {
            new ShopPanel();
        }
        if (GameContext.ui().find("setting", Actor.class) == null) {
            new SettingsDialog();
        }
        if (GameContext.ui().find("skinGift", Actor.class) == null) {
            new SkinGiftPopup();
        }
        if (GameContext.ui().find("dailyGift", Actor.class) == null) {
            new DailyGiftPopup();
        }
        if (GameContext.ui().find("mission", Actor.class) == null) {
            new DailyMissionPopup();
        }
    }

    /**
     * Registers root as "homeUI" and this object as "homeUIHandler". Each bindClick maps a
     * "homeUI/child" path to an event string handled in handleAction.
     */
    private void registerHandlers() {
        uiManager.registerActor("homeUI", root);
        uiManager.registerHandler("homeUIHandler", this);
        uiManager.bindClick("homeUI/setting", "homeUIHandler", "setting", 0, null);
        uiManager.bindClick("homeUI/rate", "homeUIHandler", "rate", 0, null);
        uiManager.bindClick("homeUI/daily", "homeUIHandler", "daily", 0, null);
        uiManager.bindClick("homeUI/mission", "homeUIHandler", "mission", 0, null);
        uiManager.bindClick("homeUI/gift", "homeUIHandler", "gift", 0, null);
        uiManager.bindClick("homeUI/shop", "homeUIHandler", "shop", 0, null);
        // Both the play button and the "TAP TO PLAY" label start the level.
        uiManager.bindClick("homeUI/btnPlay", "homeUIHandler", "play", 0, null);
        uiManager.bindClick("homeUI/lbPlay", "homeUIHandler", "play", 0, null);
        uiManager.bindClick("homeUI/btnPlayAds", "homeUIHandler", "play_ads", 0, null);
        uiManager.bindClick("homeUI/left_spine", "homeUIHandler", "left", 0, null);
        uiManager.bindClick("homeUI/right_spine", "homeUIHandler", "right", 0, null);
        uiManager.bindClick("homeUI/trySkin", "homeUIHandler", "try_skin", 0, null);
        uiManager.bindClick("homeUI/selectSkin", "homeUIHandler", "selectSkin", 0, null);
        uiManager.bindClick("homeUI/btnLevel", "homeUIHandler", "levelScreen", 0, null);
        // Taps on the sticker counter feed the debug unlock in "hackLevel", and the coin counter
        // opens the shop.
        uiManager.bindClick("homeUI/sticker", "homeUIHandler", "hackLevel", 0, null);
        uiManager.bindClick("homeUI/coin", "homeUIHandler", "shop", 0, null);
    }

// Tạo UI/đối tượng khi vào màn hình.
    private void buildLayout() {
        // The bundle follows the language key in settings and supplies the "video not ready" toast
        // text.
        bundle = GameContext.getAssets().getBundle(GameContext.data().setting.getI18nKey());
        AssetLoader.setGroup("ui");
        // Child names are used later as find paths such as "coin/lb" or "selectSkin/btn". btnPlay
        // and btnPlayAds share one position, as do trySkin and selectSkin; refreshPlayButton and
        // refreshSkinButtons decide which of each pair is visible.
        root = (ActorGroup) GroupBuilder.create()
            .size(uiManager.getWidth(), uiManager.getHeight())
            .align(Align.center)
            .name("homeUI")
            .children(
                ImageBuilder.create().region("arrowL").place(-180, 310, 5).name("left_spine").scale(1.5f),
                ImageBuilder.create().region("arrowR").place(180, 310, 5).name("right_spine").scale(1.5f),
                ImageBuilder.create().region("btn_setting").place(30, 10, 10).name("setting"),
                ImageBuilder.create().region("btn_rate").place(150, 10, 10).name("rate"),
                GroupBuilder.create().size(164, 44).children(
                    ImageBuilder.create().region("board_info_gameplay").align(Align.center),
                    ImageBuilder.create().region("ic_coin").offset(-40, 5).align(9),
                    LabelBuilder.create()
                        .text("0")
                        .font("font_stroke_m")
                        .fontScale(0.9f)
                        .offset(10, 5)
                        .align(Align.center)
                        .name("lb")
                ).offset(30, 20).align(Align.topRight).name("coin"),
                GroupBuilder.create().size(164, 44).children(
                    ImageBuilder.create().region("board_info_gameplay").align(Align.center),
                    ImageBuilder.create().region("ic_sticker").rotation(-10).offset(-20, 5).align(9),
                    LabelBuilder.create()
                        .text("0")
                        .font("font_stroke_m")
                        .fontScale(0.9f)
                        .offset(10, 5)
                        .align(Align.center)
                        .name("lb")
                ).offset(240, 20).align(Align.topRight).name("sticker"),
                SpineBuilder.create()
                    .skeleton("PLAYER")
                    .animation("B_run")
                    .loop(true)
                    .place(0, 280, 5)
                    .scale(3f)
                    .name("player")
                    .touchable(false),
                GroupBuilder.create().size(100, 130).children(
                    SpineBuilder.create().skeleton("ui").animation("ic_dailycheckin").loop(true).align(Align.center).name("spine"),
                    ImageBuilder.create().region("ring_noti").place(0, 10, 18).name("noti").visible(false),
                    LabelBuilder.create().text("Check-in").font("font_stroke_nc3").fontScale(0.7f).align(5).name("lb")
                ).place(40, 140, 9).name("daily"),
                GroupBuilder.create().size(100, 130).children(
                    SpineBuilder.create().skeleton("ui").animation("ic_shop").loop(true).align(Align.center).name("spine"),
                    ImageBuilder.create().region("ring_noti").place(0, 10, 18).name("noti").visible(false),
                    LabelBuilder.create().text("Shop").font("font_stroke_nc3").fontScale(0.7f).align(5).name("lb")
                ).place(180, 140, 9).name("shop"),
                GroupBuilder.create().size(100, 130).children(
                    SpineBuilder.create().skeleton("ui").animation("ic_mission").loop(true).align(Align.center).name("spine"),
                    ImageBuilder.create().region("ring_noti").place(0, 10, 18).name("noti").visible(false),
                    LabelBuilder.create().text("Mission").font("font_stroke_nc3").fontScale(0.7f).align(5).name("lb")
                ).place(30, -10, 9).name("mission"),
                GroupBuilder.create().size(100, 130).children(
                    SpineBuilder.create().skeleton("ui").animation("ic_gift").loop(true).offset(0, -20).align(Align.center).name("spine"),
                    ImageBuilder.create().region("ring_noti").place(0, 20, 18).name("noti").visible(false),
                    LabelBuilder.create().text("Gift").font("font_stroke_nc3").fontScale(0.7f).align(5).name("lb")
                ).place(180, -10, 9).name("gift"),
                GroupBuilder.create().size(300, 156).children(
                    ImageBuilder.create().region("btn_play_2").align(Align.center),
                    LabelBuilder.create().text("PLAY").font("font_stroke_l").offset(0, 30).align(Align.center).name("lb"),
                    LabelBuilder.create().text("PLAY").font("font_stroke_m").offset(0, -25).align(Align.center).name("lbLevel")
                ).offset(20, -130).align(17).name("btnPlay"),
                LabelBuilder.create().text("TAP TO PLAY").font("font_stroke_nc3").fontScale(1f).offset(60, -10).align(17).name("lbPlay"),
                GroupBuilder.create().size(300, 156).children(
                    ImageBuilder.create().region("btn_play").align(Align.center),
                    ImageBuilder.create().region("ic_ad").scale(1.2f).offset(30, 7).align(9),
                    ImageBuilder.create().region("ic_coin").offset(20, 7).align(17).name("reward"),
                    LabelBuilder.create().text("+50").font("font_stroke_nc3").offset(0, 10).align(Align.center).name("lb")
                ).offset(20, -130).align(17).name("btnPlayAds"),
                ButtonBuilder.create()
                    .touchable(true)
                    .ninePatch("btnL_green", 89, 89, 33, 33)
                    .icon("ic_levelscreen", 8, 2, 17)
                    .label("JOURNAL", "font_stroke_m", -35, 8, Align.center)
                    .size(268, 100)
                    .place(20, 70, 17)
                    .name("btnLevel"),
                ButtonBuilder.create()
                    .touchable(true)
                    .image("btnL_green")
                    .label("TRY SKIN", "font_stroke_m", 87, 8, 9)
                    .icon("ic_ad", 25, 5, 9)
                    .place(0, 160, 5)
                    .name("trySkin"),
                GroupBuilder.create().size(230, 93).children(
                    ShaderButtonBuilder.create()
                        .region("btnL_green")
                        .shader("grayscale")
                        .uniforms(program -> applyGrayscale(program))
                        .touchable(true)
                        .align(Align.center)
                        .name("btn"),
                    LabelBuilder.create().text("Selected").font("font_stroke_nc3").color("FFFF67").place(0, 8, Align.center).name("lb")
                ).place(0, 163, 5).name("selectSkin")
            )
            .offset(0, 0)
            .addTo(uiManager)
            .build();

        // A time scale of 0.7 slows the preview's looping run animation.
        player = root.find("player", SpineActor.class);
        player.setTimeScale(0.7f);

        // Cover scaling uses the larger ratio so the background fills root on both axes. Example:
        // a 1000×1000 texture in a 720×1280 root gives max(0.72, 1.28) = 1.28, so the sides
        // overflow.
        Texture bgTex = GameContext.getAssets().getTexture("background/mainmenu.png");
        Actor bg = new Image(bgTex);
        float coverScale = Math.max(root.getWidth() / bgTex.getWidth(), root.getHeight() / bgTex.getHeight());
        bg.setOrigin(Align.center);
        bg.setScale(coverScale);
        bg.setPosition(root.getWidth() / 2f, root.getHeight() / 2f, Align.center);
        // Inserting at index 0 draws the background behind every other child. This is why
        // fadeOutNotices and fadeInNotices start their loops at index 1.
        root.addActorAt(0, bg);

        // Root was sized to uiManager's width and height, so both ratios are 1 and root keeps a
        // scale of 1.
        float fitScale = Math.min(uiManager.getWidth() / root.getWidth(), uiManager.getHeight() / root.getHeight());
        root.setScale(fitScale);

        // Clears whatever listeners these three builder-made buttons carry. This must happen
        // before the press effects and click bindings below, or the clear would remove those too.
        root.find("btnLevel", Actor.class).clearListeners();
        root.find("selectSkin", Actor.class).clearListeners();
        root.find("trySkin", Actor.class).clearListeners();

        RewardOverlay.addPressEffect(root.find("setting", Actor.class));
        RewardOverlay.addPressEffect(root.find("rate", Actor.class));
        RewardOverlay.addPressEffect(root.find("daily", Actor.class));
        RewardOverlay.addPressEffect(root.find("mission", Actor.class));
        RewardOverlay.addPressEffect(root.find("gift", Actor.class));
        RewardOverlay.addPressEffect(root.find("shop", Actor.class));
        RewardOverlay.addPressEffect(root.find("btnPlay", Actor.class));
        RewardOverlay.addPressEffect(root.find("btnPlayAds", Actor.class));
        // The arrows use a press scale of 1.5, matching the scale they were built with.
        RewardOverlay.addPressScale(root.find("left_spine", Actor.class), 1.5f);
        RewardOverlay.addPressScale(root.find("right_spine", Actor.class), 1.5f);
        RewardOverlay.addPressEffect(root.find("trySkin", Actor.class));
        RewardOverlay.addPressEffect(root.find("selectSkin", Actor.class));
        RewardOverlay.addPressEffect(root.find("btnLevel", Actor.class));
        // Registered last, once every bound child path exists under root.
        registerHandlers();
    }

    /**
     * Callback for the end of a fly animation. It redraws the home money label and also tells
     * "hudPlayHandler" to update its coin display.
     */
    private static void refreshCurrency() {
        GameContext.ui().send("homeUIHandler", "updateMoney", 0, null);
        GameContext.ui().send("hudPlayHandler", "updateCoin", 0, null);
    }

    /**
     * Flies at most 10 icons, for example 3 for a quantity of 3 but 10 for a quantity of 50. They
     * start at the world centre and end at the target's horizontal middle, at the height computed
     * by the caller.
     */
    private static void flyPlayAdsReward(String icon, PlayAdsDto playAdsDto, Vector2 startPos, Actor shop) {
        RewardOverlay.flyCoinsIcon(
            icon,
            Math.min(10, playAdsDto.quantity),
            ScreenSize.getWorldWidth2() / 2f,
            ScreenSize.getWorldHeight2() / 2f,
            startPos.x + shop.getWidth() / 2f,
            startPos.y,
            HomeScreen::refreshCurrency
        );
    }

    /**
     * Same refresh as refreshCurrency, used as the completion callback of flyCoinReward.
     */
    private static void refreshCurrencyAlt() {
        GameContext.ui().send("homeUIHandler", "updateMoney", 0, null);
        GameContext.ui().send("hudPlayHandler", "updateCoin", 0, null);
    }

    /**
     * Same flight as flyPlayAdsReward, but takes a plain quantity for rewards that come from
     * showReward.
     */
    private static void flyCoinReward(String icon, int quantity, Vector2 startPos, Actor shop) {
        RewardOverlay.flyCoinsIcon(
            icon,
            Math.min(10, quantity),
            ScreenSize.getWorldWidth2() / 2f,
            ScreenSize.getWorldHeight2() / 2f,
            startPos.x + shop.getWidth() / 2f,
            startPos.y,
            HomeScreen::refreshCurrencyAlt
        );
    }

    /**
     * Runs after the 2 s overlay delay. It removes the overlay first, then picks the coin or shop
     * target the same way grantPlayAdsReward does.
     */
    private void flyRewardAfterDelay(ActorGroup overlay, int itemType, int quantity) {
        overlay.remove();
        String icon;
        Actor target;
        Vector2 startPos;
        if (itemType == 0) {
            icon = "ic_coin";
            target = root.find("coin", Actor.class);
            startPos = RewardOverlay.toStageCoords(target, 0, 20, Align.bottomLeft);
        } else {
            icon = iconForItem(itemType);
            target = root.find("shop", Actor.class);
            startPos = RewardOverlay.toStageCoords(target, 0, 40, Align.bottomLeft);
        }

        final String rewardIcon = icon;
        final Vector2 rewardStart = startPos;
        final Actor rewardTarget = target;
        // A zero delay still defers the flight to a later act of the UI stage instead of starting
        // it inside this action.
        GameContext.ui().addAction(Actions.delay(0, Actions.run(() -> flyCoinReward(rewardIcon, quantity, rewardStart, rewardTarget))));
    }

    /**
     * Only a completed video starts a trial. The previewed skin goes into playData with isTrySkin
     * set, but profile.characterId is left unchanged. The level is clamped to Level.maxLevel, the
     * checkpoint is reset, and an analytics event is logged.
     */
    private void onTrySkinAdResult(boolean isComplete) {
        if (isComplete) {
            GameContext.data().playData.id_skin_ingame = skinId;
            GameContext.data().playData.skin_ingame = CharacterDto.getCharacterMap().get(skinId).skin;
            GameContext.data().playData.isTrySkin = true;
            playScreen.initStage(Math.min(LevelManager.levelNumber, Level.maxLevel));
            LevelManager.checkpointIndex = 0;
            GameContext.game().setScreen(playScreen);

            ObjectMap<String, Object> params = new ObjectMap<>();
            params.put("type", "trySkin_home");
            params.put("skin_id", skinId);
            params.put("skin_name", "" + skinId);
            GameContext.platform().logEvent("videoads", params);
        }
    }

    /**
     * Sets adsWatched before refreshPlayButton so the ad button is replaced by the plain play
     * button. The reward is the entry that refreshPlayButton stored in playAdsId.
     */
    private void onPlayAdsResult(boolean isComplete) {
        if (isComplete) {
            adsWatched = true;
            PlayAdsDto reward = PlayAdsDto.getPlayAdsMap().get(playAdsId);
            grantPlayAdsReward(reward);
            refreshPlayButton();
            ObjectMap<String, Object> params = new ObjectMap<>();
            params.put("type", "playAds_home");
            params.put("item_id", reward.itemId);
            params.put("item_name", "" + reward.itemId);
            params.put("quantity", reward.quantity);
            GameContext.platform().logEvent("videoads", params);
        }
    }

    /**
     * Sets a grayness of 1 on the grayscale shader, which is applied only while
     * setShaderEnabled(true) is in effect for the selected skin.
     */
    private static void applyGrayscale(ShaderProgram shader) {
        shader.setUniformf("u_grayness", 1f);
    }

    /**
     * Clears existing actions first so repeated calls don't stack endless loops. Each cycle is
     * fade in 0.5 s, hold 0.3 s, fade out 0.5 s.
     */
    private void pulsePlayLabel() {
        ((Label) root.find("lbPlay", Label.class)).setVisible(true);
        ((Label) root.find("lbPlay", Label.class)).clearActions();
        ((Label) root.find("lbPlay", Label.class)).addAction(Actions.forever(
            Actions.sequence(Actions.fadeIn(0.5f), Actions.delay(0.3f), Actions.fadeOut(0.5f))
        ));
    }

    /**
     * Plays three sounds and four effects around the UI centre. Two land on the left (x
     * −400..−100) and two on the right (x 100..400), each within ±200 in y. The second and fourth
     * pick fireworks3 or fireworks5 at random.
     */
    private void playFireworks() {
        SoundPlayer.playSoundOnce("fireworks1.mp3");
        SoundPlayer.playSoundOnce("fireworks2.mp3");
        SoundPlayer.playSoundOnce("fireworks3.mp3");

        offsetX = MathUtils.random(-400, -100);
        offsetY = MathUtils.random(-200, 200);
        EffectPlayer.obtain("fireworks2").play(GameContext.ui(), GameContext.ui().getX(Align.center) + offsetX, GameContext.ui().getY(Align.center) + offsetY);
        offsetX = MathUtils.random(-400, -100);
        offsetY = MathUtils.random(-200, 200);
        EffectPlayer.obtain("fireworks" + (MathUtils.randomBoolean() ? 3 : 5)).play(GameContext.ui(), GameContext.ui().getX(Align.center) + offsetX, GameContext.ui().getY(Align.center) + offsetY);
        offsetX = MathUtils.random(100, 400);
        offsetY = MathUtils.random(-200, 200);
        EffectPlayer.obtain("fireworks4").play(GameContext.ui(), GameContext.ui().getX(Align.center) + offsetX, GameContext.ui().getY(Align.center) + offsetY);
        offsetX = MathUtils.random(100, 400);
        offsetY = MathUtils.random(-200, 200);
        EffectPlayer.obtain("fireworks" + (MathUtils.randomBoolean() ? 3 : 5)).play(GameContext.ui(), GameContext.ui().getX(Align.center) + offsetX, GameContext.ui().getY(Align.center) + offsetY);
    }

    /**
     * Starts from the plain play button labelled "Level N". Unless an ad was already watched, the
     * first PlayAdsDto whose level equals the current level swaps in the ad button. That button
     * shows "+quantity", and the tap label starts pulsing 2 s later.
     */
    private void refreshPlayButton() {
        int levelId = LevelManager.levelNumber;
        root.find("btnPlayAds", Actor.class).setVisible(false);
        ((Label) root.find("lbPlay", Label.class)).setVisible(false);
        root.find("btnPlay", Actor.class).setVisible(true);
        ((Label) root.find("btnPlay/lbLevel", Label.class)).setText("Level " + levelId);

        if (adsWatched) {
            return;
        }

        // Walks keys 1..size, so the map is expected to hold an entry for every key in that range.
        // If no entry matches the level, the plain play button stays visible.
        for (int i = 1; i <= PlayAdsDto.getPlayAdsMap().size; i++) {
            if (PlayAdsDto.getPlayAdsMap().get(i).level == levelId) {
                playAdsId = i;
                root.find("btnPlayAds", Actor.class).setVisible(true);
                root.find("btnPlay", Actor.class).setVisible(false);
                ((Label) root.find("btnPlayAds/lb", Label.class)).setText("+" + PlayAdsDto.getPlayAdsMap().get(i).quantity);
                ((Label) root.find("lbPlay", Label.class)).addAction(Actions.delay(2f, Actions.run(() -> pulsePlayLabel())));
                break;
            }
        }
    }

    /**
     * Locked skins show "TRY SKIN". Unlocked ones show the select button, which reads "Selected"
     * and turns grayscale only when the skin is the profile's current character.
     */
    private void refreshSkinButtons(int slot) {
        boolean unlocked = GameContext.data().inventory.charIsUnlock(slot);
        boolean selected = GameContext.data().profile.characterId == slot;
        root.find("trySkin", Actor.class).setVisible(!unlocked);
        root.find("selectSkin", Actor.class).setVisible(unlocked);
        ((Label) root.find("selectSkin/lb", Label.class)).setText(selected ? "Selected" : "Select");
        ((ShaderActor) root.find("selectSkin/btn", ShaderActor.class)).setShaderEnabled(selected);
    }

    /**
     * On the first call the fireworks are skipped unless the level is 4. firstVisit stays true
     * after a level-4 call, so the skip can still happen later. Every other call plays one burst
     * now and playFireworks once more after 0.5 s.
     */
    private void playIntroFireworks() {
        if (firstVisit && LevelManager.levelNumber != 4) {
            firstVisit = false;
            refreshPlayButton();
            return;
        }

        SoundPlayer.playSoundOnce("fireworks_multi.mp3");

        offsetX = MathUtils.random(-400, -100);
        offsetY = MathUtils.random(-200, 200);
        EffectPlayer.obtain("fireworks2").play(GameContext.ui(), GameContext.ui().getX(Align.center) + offsetX, GameContext.ui().getY(Align.center) + offsetY);
        offsetX = MathUtils.random(-400, -100);
        offsetY = MathUtils.random(-200, 200);
        EffectPlayer.obtain("fireworks" + (MathUtils.randomBoolean() ? 3 : 5)).play(GameContext.ui(), GameContext.ui().getX(Align.center) + offsetX, GameContext.ui().getY(Align.center) + offsetY);
        offsetX = MathUtils.random(100, 400);
        offsetY = MathUtils.random(-200, 200);
        EffectPlayer.obtain("fireworks4").play(GameContext.ui(), GameContext.ui().getX(Align.center) + offsetX, GameContext.ui().getY(Align.center) + offsetY);
        offsetX = MathUtils.random(100, 400);
        offsetY = MathUtils.random(-200, 200);
        EffectPlayer.obtain("fireworks" + (MathUtils.randomBoolean() ? 3 : 5)).play(GameContext.ui(), GameContext.ui().getX(Align.center) + offsetX, GameContext.ui().getY(Align.center) + offsetY);

        root.addAction(Actions.sequence(
            Actions.repeat(1, Actions.delay(0.5f, Actions.run(() -> playFireworks())))
        ));
    }

// Mở dialog/panel Progression theo loại nhiệm vụ hiện có.
    private boolean handleProgression(ProgressionDto.ProgressionType type) {
        switch (type) {
            case DAILY_REWARD:
                if (GameContext.data().dailyGift.isReceiveGift) {
                    return false;
                } else {
                    GameContext.ui().send("dailyGiftHandler", "show", 0, null);
                    fadeOutNotices();
                    return true;
                }
            case MISSION:
                if (!GameContext.data().mission.checkReceiveDailyMission(null)) {
                    return false;
                } else {
                    GameContext.ui().send("missionHandler", "show", 0, null);
                    fadeOutNotices();
                    return true;
                }
            case SKIN_GIFT:
                if (GameContext.data().inventory.characterRandom.size > 0) {
                    GameContext.ui().send("skinGiftHandler", "show", 0, null);
                    fadeOutNotices();
                    return true;
                } else {
                    return false;
                }
            default:
                return false;
        }
    }

    /**
     * Returns the live map, so callers' changes affect show's progression checks.
     */
    public ObjectMap<ProgressionDto.ProgressionType, Integer> getProgressCounts() {
        return progressCounts;
    }

    /**
     * Resets the debug tap count, fades the four menu icon spines to alpha 0 over 0.3 s, then
     * fades every root child after the background.
     */
    public void fadeOutNotices() {
        hackTaps = 0;
        ((SpineActor) root.find("daily/spine", SpineActor.class)).addAction(SpineAlphaAction.alpha(0, 0.3f));
        ((SpineActor) root.find("shop/spine", SpineActor.class)).addAction(SpineAlphaAction.alpha(0, 0.3f));
        ((SpineActor) root.find("mission/spine", SpineActor.class)).addAction(SpineAlphaAction.alpha(0, 0.3f));
        ((SpineActor) root.find("gift/spine", SpineActor.class)).addAction(SpineAlphaAction.alpha(0, 0.3f));

        // Plain actors lose their running actions before fading, which also stops the "TAP TO
        // PLAY" pulse. Spine actors use SpineAlphaAction instead of the regular fade.
        for (int i = 1; i < root.getChildren().size; i++) {
            if (root.getChild(i) instanceof SpineActor) {
                ((SpineActor) root.getChild(i)).addAction(SpineAlphaAction.alpha(0, 0.3f));
            } else {
                root.getChild(i).clearActions();
                root.getChild(i).addAction(Actions.fadeOut(0.3f));
            }
        }
    }
// Xử lý sự kiện UI của Home (đổi skin, nút chức năng).
    @Override
    public void handleAction(Actor actor, String event, int index, Object params) {
        // Single entry point for clicks bound in registerHandlers and for messages sent to
        // "homeUIHandler". Unknown events fall through without effect.
        int amount;
        switch (event) {
            case "setting":
                SoundPlayer.playSoundOnce("u_click.mp3");
                GameContext.ui().send("settingHandler", "show", 0, null);
                break;
            case "rate":
                SoundPlayer.playSoundOnce("u_click.mp3");
                GameContext.platform().openStoreRate();
                GameContext.platform().logEvent("rate");
                break;
            // Opens the shop with false as params and hides the home widgets behind it.
            case "shop":
                SoundPlayer.playSoundOnce("u_click.mp3");
                GameContext.ui().send("shopHandler", "show", 0, false);
                fadeOutNotices();
                break;
            case "updateNotice":
                refreshNotices();
                break;
            // Clearing hidden means the next show skips the progression popups, so they don't
            // stack on top of the new-skin popup.
            case "actionShowNewSkin":
                hidden = false;
                showNewSkinPopup(index);
                break;
            // index is the item type and params an Integer quantity; a null params defaults to a
            // quantity of 1.
            case "showReward":
                if (params != null) {
                    amount = (Integer) params;
                } else {
                    amount = 1;
                }
                showReward(index, amount);
                break;
            case "updateSticker":
                ((Label) root.find("sticker/lb", Label.class)).setText(TextFormat.format(GameContext.data().level.getAccStickers()));
                break;
            case "updateMoney":
                ((Label) root.find("coin/lb", Label.class)).setText(TextFormat.format(GameContext.data().profile.money));
                break;
            case "updateFreeGift":
                root.find("gift/noti", Actor.class).setVisible(false);
                break;
            // Without a ready video only a toast is shown. Otherwise the result arrives later in
            // onPlayAdsResult.
            case "play_ads":
                SoundPlayer.playSoundOnce("u_click.mp3");
                if (!GameContext.platform().isVideoReady()) {
                    RewardOverlay.showToast(bundle.get("video_not_ready"));
                    break;
                }
                GameContext.showRewardedVideo(this::onPlayAdsResult);
                break;
            // Loads the current level from its start. The checkpoint is reset before switching
            // screens.
            case "play":
                SoundPlayer.playSoundOnce("u_click.mp3");
                playScreen.startStageLoad(LevelManager.levelNumber, false);
                LevelManager.checkpointIndex = 0;
                GameContext.game().setScreen(playScreen);
                break;
            case "levelScreen":
                SoundPlayer.playSoundOnce("u_click.mp3");
                GameContext.game().setScreen(GameContext.stickerScreen());
                break;
            // Same video-ready guard as "play_ads"; the trial itself starts in onTrySkinAdResult.
            case "try_skin":
                SoundPlayer.playSoundOnce("u_click.mp3");
                if (!GameContext.platform().isVideoReady()) {
                    RewardOverlay.showToast(bundle.get("video_not_ready"));
                    break;
                }
                GameContext.showRewardedVideo(this::onTrySkinAdResult);
                break;
            // Commits the previewed skin as the owned character and clears any trial flag set by a
            // try-skin video.
            case "selectSkin":
                SoundPlayer.playSoundOnce("u_click.mp3");
                GameContext.data().profile.characterId = skinId;
                GameContext.data().playData.id_skin_ingame = skinId;
                GameContext.data().playData.skin_ingame = CharacterDto.getCharacterMap().get(skinId).skin;
                GameContext.data().playData.isTrySkin = false;
                refreshSkinButtons(skinId);
                break;
            case "hackLevel":
                // Chỉ đếm khi bật chế độ debug; 10 lần chạm mở hết level.
                if (LevelConfig.isDebug()) {
                    hackTaps++;
                }
                // Example: 10 debug taps jump curLevel and LevelManager.levelNumber to
                // Level.maxLevel, add 1000 money and 60 stickers, then redraw both counters by
                // calling this method directly.
                if (hackTaps >= 10) {
                    hackTaps = 0;
                    LevelManager.levelNumber = GameContext.data().level.curLevel = Level.maxLevel;
                    GameContext.data().profile.addMoney(1000);
                    GameContext.data().level.addAccStickers(60);
                    handleAction(null, "updateMoney", 0, null);
                    handleAction(null, "updateSticker", 0, null);
                }
                break;
            case "daily":
                SoundPlayer.playSoundOnce("u_click.mp3");
                GameContext.ui().send("dailyGiftHandler", "show", 0, null);
                fadeOutNotices();
                break;
            case "mission":
                SoundPlayer.playSoundOnce("u_click.mp3");
                GameContext.ui().send("missionHandler", "show", 0, null);
                fadeOutNotices();
                break;
            case "gift":
                SoundPlayer.playSoundOnce("u_click.mp3");
                // The random skin list is rebuilt when the cooldown, given in seconds and
                // converted to ms, has passed or the list is empty. Otherwise the existing list is
                // shown again.
                if ((System.currentTimeMillis() - GameContext.data().profile.lastSkinGift) > LevelConfig.skinGiftCooldown() * 1000L
                        || GameContext.data().inventory.characterRandom.size <= 0) {
                    GameContext.data().profile.lastSkinGift = System.currentTimeMillis();
                    GameContext.data().inventory.characterRandom.clear();

                    Array<Integer> indices = new Array<>();
                    // Candidates are ids from 2 upward that need an ad and are still locked. After
                    // shuffling, up to 5 are stored under keys 1..5; for example, 7 candidates
                    // give 5 entries and 2 give keys 1 and 2.
                    for (int i = 2; i <= CharacterDto.getCharacterMap().size; i++) {
                        if (CharacterDto.getCharacterMap().get(i).watchAd != 0
                                && !GameContext.data().inventory.charIsUnlock(i)) {
                            indices.add(i);
                        }
                    }
                    indices.shuffle();

                    for (int i = 0; i < Math.min(indices.size, 5); i++) {
                        GameContext.data().inventory.characterRandom.put(i + 1, indices.get(i));
                    }
                }
                // The popup opens even when no candidate was found and the list stayed empty.
                fadeOutNotices();
                GameContext.ui().send("skinGiftHandler", "show", 0, null);
                break;
            // Previews the previous skin, wrapping from 1 to the map size (e.g. 1 → 10 when there
            // are 10). Only the preview and the buttons change until "selectSkin".
            case "left":
                SoundPlayer.playSoundOnce("u_click.mp3");
                skinId--;
                if (skinId < 1) {
                    skinId = CharacterDto.getCharacterMap().size;
                }
                ((SpineActor) root.find("player", SpineActor.class)).setSkin(CharacterDto.getCharacterMap().get(skinId).skin);
                RewardOverlay.recolorEyes((SpineActor) root.find("player", SpineActor.class), skinId);
                refreshSkinButtons(skinId);
                break;
            // Previews the next skin, wrapping from the map size back to 1 (e.g. 10 → 1).
            case "right":
                SoundPlayer.playSoundOnce("u_click.mp3");
                skinId++;
                if (skinId > CharacterDto.getCharacterMap().size) {
                    skinId = 1;
                }
                ((SpineActor) root.find("player", SpineActor.class)).setSkin(CharacterDto.getCharacterMap().get(skinId).skin);
                RewardOverlay.recolorEyes((SpineActor) root.find("player", SpineActor.class), skinId);
                refreshSkinButtons(skinId);
                break;
            // Reuses an existing RatePopup named "rate" or creates one, and shows it with index 1.
            case "completeGame":
                RatePopup ratePopup = GameContext.ui().find("rate", RatePopup.class);
                if (ratePopup == null) {
                    ratePopup = new RatePopup();
                }
                ratePopup.handleAction(null, "show", 1, null);
                fadeOutNotices();
                break;
        }
    }

    /**
     * Plays a bonus sound, asks the shop to show the unlock for the given skin, and fades out the
     * home widgets.
     */
    private void showNewSkinPopup(int skin) {
        SoundPlayer.playSoundOnce("bonus.mp3");
        GameContext.ui().send("shopHandler", "showNewSkinUnlock", skin, false);
        fadeOutNotices();
    }

    /**
     * Notice rings: daily while the gift is unclaimed, mission while a mission can be claimed, and
     * gift while random skins are waiting.
     */
    private void refreshNotices() {
        root.find("daily/noti", Actor.class).setVisible(!GameContext.data().dailyGift.isReceiveGift);
        root.find("mission/noti", Actor.class).setVisible(GameContext.data().mission.checkReceiveDailyMission(null));
        root.find("gift/noti", Actor.class).setVisible(GameContext.data().inventory.characterRandom.size > 0);
    }

    @Override
    public void dispose() {}

    /**
     * Read and cleared at the start of the next show.
     */
    public void setCompletedGame(boolean completed) {
        this.completedGame = completed;
    }

    /**
     * Marks the screen hidden so the next show runs the progression popups.
     */
    @Override
    public void hide() {
        super.hide();
        root.setVisible(false);
        hidden = true;
    }

    /**
     * Reverse of fadeOutNotices. Spine actions are cleared first so a running fade-out can't
     * override the fade-in. Skin and play buttons are recomputed because the fade-out cleared
     * their actions, including the tap-label pulse.
     */
    public void fadeInNotices() {
        refreshSkinButtons(skinId);
        ((SpineActor) root.find("daily/spine", SpineActor.class)).clearActions();
        ((SpineActor) root.find("shop/spine", SpineActor.class)).clearActions();
        ((SpineActor) root.find("mission/spine", SpineActor.class)).clearActions();
        ((SpineActor) root.find("gift/spine", SpineActor.class)).clearActions();
        ((SpineActor) root.find("daily/spine", SpineActor.class)).addAction(SpineAlphaAction.alpha(1, 0.3f));
        ((SpineActor) root.find("shop/spine", SpineActor.class)).addAction(SpineAlphaAction.alpha(1, 0.3f));
        ((SpineActor) root.find("mission/spine", SpineActor.class)).addAction(SpineAlphaAction.alpha(1, 0.3f));
        ((SpineActor) root.find("gift/spine", SpineActor.class)).addAction(SpineAlphaAction.alpha(1, 0.3f));

        for (int i = 1; i < root.getChildren().size; i++) {
            if (root.getChild(i) instanceof SpineActor) {
                ((SpineActor) root.getChild(i)).addAction(SpineAlphaAction.alpha(1, 0.3f));
            } else {
                root.getChild(i).clearActions();
                root.getChild(i).addAction(Actions.fadeIn(0.3f));
            }
        }
        refreshPlayButton();
    }

    /**
     * Builds the layout and missing popups only once. The UI manager is added to the render layer
     * again on every call.
     */
    @Override
    public void initScreen() {
        GameContext.platform().setUserProperty("current_screen", "homeScreen");
        if (!initialized) {
            initialized = true;
            uiManager = GameContext.ui();
            buildLayout();
            createMissingScreens();
        }

        ScreenSize.addToLayer(RenderLayer.ui, uiManager);
    }

    @Override
    public void show() {
        super.show();
        // Volumes are reapplied from settings before the home music starts.
        SoundPlayer.setMusicVolume(GameContext.data().setting.volumeMusic);
        SoundPlayer.setSoundVolume(GameContext.data().setting.volumeSound);
        SoundPlayer.playMusic("homescreen.mp3");
        root.setVisible(true);

        ((Label) root.find("coin/lb", Label.class)).setText(TextFormat.format(GameContext.data().profile.money));
        ((Label) root.find("sticker/lb", Label.class)).setText(TextFormat.format(GameContext.data().level.getAccStickers()));
        // Records the current time as the last time the home screen was shown.
        GameContext.data().profile.lastOnline = System.currentTimeMillis();
        // The banner is enabled only once curLevel reaches the configured minimum level for ads.
        GameContext.platform().updateBanner(GameContext.data().level.curLevel >= LevelConfig.minLevelForAds(), false);

        // Previews a random locked skin to invite a trial, falling back to the selected character
        // when every skin is unlocked. Id 1 is never collected. Example: with 5 skins and 1, 2 and
        // 4 unlocked, the pick is 5 or 3.
        skinId = GameContext.data().profile.characterId;
        lockedSkins.clear();
        for (int i = CharacterDto.getCharacterMap().size; i > 1; i--) {
            if (!GameContext.data().inventory.charIsUnlock(i)) {
                lockedSkins.add(i);
            }
        }
        if (lockedSkins.size > 0) {
            lockedSkins.shuffle();
            skinId = lockedSkins.get(0);
        }
        ((SpineActor) root.find("player", SpineActor.class)).setSkin(CharacterDto.getCharacterMap().get(skinId).skin);
        RewardOverlay.recolorEyes((SpineActor) root.find("player", SpineActor.class), skinId);
        refreshSkinButtons(skinId);
        // adsWatched is reset only after this call, so a refreshPlayButton inside it still sees
        // the previous value. The calls further down see false.
        playIntroFireworks();
        refreshNotices();
        adsWatched = false;

        // A finished game opens the rate popup and returns early, skipping the play-button refresh
        // and the progression checks.
        if (completedGame) {
            completedGame = false;
            handleAction(null, "completeGame", 0, null);
            return;
        }

        // Progression runs only when returning from a hidden state. Each ProgressionDto fires
        // either when curLevel equals its level and its type has not yet been triggered, or when
        // enough plays have passed since it last fired.
        if (hidden) {
            refreshPlayButton();

            // Mở popup tiến trình khi đạt level hoặc đủ số lượt chơi.
            for (int i = 1; i <= ProgressionDto.getProgressionMap().size; i++) {
                ProgressionDto progressionDto = ProgressionDto.getProgressionMap().get(i);
                if (GameContext.data().level.curLevel == progressionDto.level
                        && progressCounts.get(progressionDto.type, 0) == 0) {
                    progressCounts.put(progressionDto.type, progressionDto.level);
                    boolean opened = handleProgression(progressionDto.type);
                    if (opened) {
                        return;
                    }
                } else if (GameContext.data().playData.countPlay - progressCounts.get(progressionDto.type, 0) >= progressionDto.period) {
                    progressCounts.put(progressionDto.type, GameContext.data().playData.countPlay);
                    boolean opened = handleProgression(progressionDto.type);
                    if (opened) {
                        return;
                    }
                }
            }
        } else {
            refreshPlayButton();
        }
    }

    /**
     * No per-frame logic; all animation runs through scene2d and spine actions on the stage.
     */
    @Override
    public void update() {}
}
