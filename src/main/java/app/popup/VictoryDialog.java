/*
 * Builds and runs the popup shown after a level is won. The constructor lays out the headers, the
 * home and replay buttons, the time and score boards, four sticker slots, a bonus-ad button, a
 * continue prompt, a Spine player and a firework effect, then registers click routes to
 * "victoryHandler". handleAction is the single entry point. "show" stores the sticker count from a
 * and the score from p, records progress, adds the dialog and calls appear, which resets the
 * animated actors and schedules a staged entry. The exit actions all leave through "hide", which
 * unpauses the level and detaches the dialog and its shade.
 */
package app.popup;

import app.builder.ActorBuilder;
import app.builder.GroupBuilder;
import app.builder.ImageBuilder;
import app.builder.LabelBuilder;
import app.builder.SpineBuilder;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.exSprite.SpineActor;
import com.core.model.composite.Level;
import com.core.model.dto.CharacterDto;
import com.core.model.dto.ProgressionDto;

import app.handler.ActionHandler;
import app.widget.ActorGroup;
import app.engine.AssetLoader;
import app.engine.ScreenSize;
import app.engine.SoundPlayer;
import app.chapter.LoadingScreen;
import app.effect.Effect;
import app.effect.EffectPlayer;
import app.game.GameContext;
import app.game2.LevelConfig;
import app.game2.LevelManager;
import app.mission.MissionType;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import static com.core.action.exAction.GShakeAction.shakeAction;
import static com.core.action.exAction.GSimpleAction.simpleAction;

public class VictoryDialog extends RewardOverlay implements ActionHandler {

    /**
     * Loading screen fetched on resume or after a successful bonus video; it starts loading the
     * current level before it becomes the active screen.
     */
    LoadingScreen nextScreen;
    /**
     * Cached in appear so that updateScore can write to it on every frame without a lookup.
     */
    Label scoreLabel;
    /**
     * Play time in seconds, read from playData.timePlay in "show"; updateTimer splits it into
     * minutes and seconds.
     */
    float totalTime;
    /**
     * Score passed as p to "show", truncated to a whole number there.
     */
    float targetScore;
    /**
     * Sticker count passed as a to "show"; appear clamps it to the four slots.
     */
    int stickerCount;
    /**
     * Dialog scale computed in "show"; the home and replay buttons are scaled by 1/scale to cancel
     * it.
     */
    float scale;
    Effect fireworks;
    /**
     * Running values of the count-up animations, reset to zero each time a count starts.
     */
    float elapsedTime = 0, displayedScore = 0;

    /**
     * The centre origin makes the scale set in "show" shrink the dialog around its middle.
     */
    public VictoryDialog() {
        this.setSize(GameContext.ui().getWidth(), GameContext.ui().getHeight());
        this.setOrigin(Align.center);

        // Everything built between this call and resetGroup below is created while the "play"
        // asset group is set.
        AssetLoader.setGroup("play");

        // The aura is doubled in size and, at the end of the constructor, set to turn once every
        // 10 seconds forever.
        Actor aura = new Image(GameContext.getAssets().getTexture("aura.png"));
        aura.setOrigin(Align.center);
        addAt(aura, 0, 80, Align.center);
        aura.setScale(2f);

        //event resume
        ActorBuilder.create()
            .size(getWidth(), getHeight())
            .align(Align.center)
            .addTo(this)
            .name("touchResume")
            .build();

        // The header start states (scale and rotation) are set in appear, so these values only fix
        // their placement.
        ImageBuilder.create().region("victory_header1")
            .offset(0, 10)
            .align(Align.center | Align.top)
            .addTo(this)
            .touchable(false)
            .name("header1")
            .build();

        ImageBuilder.create().region("victory_header2")
            .offset(0, 90)
            .align(Align.center | Align.top)
            .addTo(this)
            .touchable(false)
            .name("header2")
            .build();

        // Click effects are off for both corner buttons; "show" gives them a press scale of
        // 1/scale, and appear moves them to the screen corners.
        ImageBuilder.create().region("btn_home")
            .offset(10, 10)
            .align(Align.topLeft)
            .addTo(this)
            .clickEffect(false)
            .name("home")
            .build();

        ImageBuilder.create().region("btn_replay")
            .offset(10, 10)
            .align(Align.topRight)
            .addTo(this)
            .clickEffect(false)
            .name("replay")
            .build();

        // The time board's label "lb" shows "00:00" until startTimer counts it up.
        GroupBuilder.create().size(200, 66)
            .children(
                ImageBuilder.create().region("board_info_victory").align(Align.center),
                ImageBuilder.create().region("ic_clock").offset(-40, 0).align(Align.center | Align.left),
                LabelBuilder.create().text("00:00").font("font_stroke_m").fontScale(1f).offset(10, 5).align(Align.center).name("lb")
            )
            .place(-350, -70, Align.center)
            .name("time")
            .addTo(this)
            .touchable(false)
            .build();

        // The "99999" text is only a placeholder; appear replaces it with "0" before the count
        // starts.
        GroupBuilder.create().size(200, 66)
            .children(
                ImageBuilder.create().region("board_info_victory").align(Align.center),
                ImageBuilder.create().region("ic_score").offset(-40, 0).align(Align.center | Align.left),
                LabelBuilder.create().text("99999").font("font_stroke_m").fontScale(1f).offset(10, 5).align(Align.center).name("lb")
            )
            .place(350, -70, Align.center)
            .name("score")
            .addTo(this)
            .touchable(false)
            .build();

        // Four slots named "1" to "4", placed 80 units apart. Each has an empty sticker image
        // behind a filled image named "ic", which appear reveals for the earned stickers only.
        GroupBuilder.create().transform(false).size(220, 60)
            .children(
                GroupBuilder.create().size(46, 60).children(
                    ImageBuilder.create().region("ic_sticker_empty").align(Align.center),
                    ImageBuilder.create().region("ic_sticker").align(Align.center).name("ic")
                ).offset(-120, 0).align(Align.center).name("1"),
                GroupBuilder.create().size(46, 60).children(
                    ImageBuilder.create().region("ic_sticker_empty").align(Align.center),
                    ImageBuilder.create().region("ic_sticker").align(Align.center).name("ic")
                ).offset(-40, 0).align(Align.center).name("2"),
                GroupBuilder.create().size(46, 60).children(
                    ImageBuilder.create().region("ic_sticker_empty").align(Align.center),
                    ImageBuilder.create().region("ic_sticker").align(Align.center).name("ic")
                ).offset(40, 0).align(Align.center).name("3"),
                GroupBuilder.create().size(46, 60).children(
                    ImageBuilder.create().region("ic_sticker_empty").align(Align.center),
                    ImageBuilder.create().region("ic_sticker").align(Align.center).name("ic")
                ).offset(120, 0).align(Align.center).name("4")
            )
            .offset(0, -70)
            .align(Align.center)
            .addTo(this)
            .name("sticker")
            .touchable(false)
            .build();

        // Unlike the other boards this group stays touchable, so its click can reach "vic_ads".
        // Its "500" label is replaced in "show" with LevelConfig.bonusCoin().
        GroupBuilder.create().size(268, 100)
            .children(
                ImageBuilder.create().region("btnL_green").align(Align.center),
                ImageBuilder.create().region("ic_ad").offset(15, 5).align(Align.center | Align.left),
                ImageBuilder.create().region("ic_coin").offset(15, 5).align(Align.center | Align.right),
                LabelBuilder.create().text("500").font("font_stroke_nc3").fontScale(1f).offset(-5, 10).align(Align.center).name("lb")
            )
            .place(0, 140, Align.center | Align.bottom)
            .name("bonus_ads")
            .addTo(this)
            .build();

        LabelBuilder.create().text("TAP TO CONTINUE").font("font_stroke_nc3")
            .offset(0, 50)
            .align(Align.center | Align.bottom)
            .addTo(this)
            .touchable(false)
            .name("lbResume")
            .build();

        // The player is scaled to zero in appear and brought back by initPlayerPose after 0.8
        // seconds.
        SpineBuilder.create().skeleton("PLAYER").animation("victory_idle").skin("base").loop(true)
            .offset(0, 110)
            .align(Align.center)
            .addTo(this)
            .touchable(false)
            .name("player")
            .build();

        // The effect plays from the bottom centre, and its touch is disabled so it takes no taps
        // meant for the full-size touchResume actor.
        fireworks = EffectPlayer.obtain("firework_fall.p").play(this, getWidth()/2, 0);
        fireworks.setTouchable(Touchable.disabled);

        // Clicks are bound by paths that begin with "victory" and end with the child names given
        // above.
        bindEvents();
        AssetLoader.resetGroup();

        // addPressEffect is applied to bonus_ads here; the two corner buttons get addPressScale in
        // "show" instead.
        RewardOverlay.addPressEffect(find("bonus_ads", Actor.class));
        aura.addAction(forever(
            Actions.rotateBy(360, 10)
        ));
    }

    /**
     * Undoes the zero scale set in appear and switches the Spine animation, passing the names
     * victory_popup and victory_idle.
     */
    private static void initPlayerPose(SpineActor player) {
        player.setScale(1f);
        player.changeAnimation("victory_popup", "victory_idle", true);
    }

    // counts the shown play time up to the real one within 1.5 seconds
    private boolean updateTimer(Label label, float delta, Actor actor) {
        // elapsedTime rises at totalTime/1.5 per second, so the count ends after 1.5 s whatever
        // the length. Example: totalTime 90, delta 0.016 adds 0.96 a frame; at 83.4 the label
        // reads "01:23".
        elapsedTime += delta*(totalTime/1.5f);
        float displayTime = Math.min(elapsedTime, totalTime);
        int minutes = (int)(displayTime / 60);
        int seconds = (int)(displayTime % 60);

        label.setText(
            (minutes < 10 ? "0" + minutes : minutes) + ":" +
                (seconds < 10 ? "0" + seconds : seconds)
        );

        // Reports true once the count reaches totalTime. With totalTime 0 this holds on the first
        // frame, leaving "00:00".
        return elapsedTime >= totalTime;
    }

    private void startTimer(Label label) {
        // Resetting here lets a second showing count again from zero.
        elapsedTime = 0f;
        label.addAction(simpleAction((delta, actor) -> updateTimer(label, delta, actor)));
    }

    // counts the shown score up to the real one within 1.5 seconds
    private boolean updateScore(float delta, Actor actor) {
        // Same 1.5-second rule: targetScore 3000 with delta 0.02 adds 40 a frame. Math.min keeps
        // an overshoot off the label, and the int cast drops fractions.
        displayedScore += delta*targetScore/1.5f;
        scoreLabel.setText("" + (int)Math.min(displayedScore, targetScore));
        return displayedScore >= targetScore;
    }

    private void startScoreCount() {
        displayedScore = 0f;
        scoreLabel.addAction(simpleAction((delta, actor) -> updateScore(delta, actor)));
    }

    /**
     * The sticker index, from 1 to 4, picks the sound file u_sticker_1.mp3 to u_sticker_4.mp3.
     */
    private static void playStickerSound(int i) {
        SoundPlayer.playSoundOnce("u_sticker_" + i + ".mp3");
    }

    /**
     * "show" disables touchResume; this runs 6 seconds into appear, so earlier taps cannot skip
     * the animation.
     */
    private void enableResume() {
        find("touchResume", Actor.class).setTouchable(Touchable.enabled);
    }

    /**
     * Reached through the interstitial callback from "resume" once curLevel is past
     * LevelConfig.lastPlayableLevel().
     */
    private void returnToMenu(Actor actor, int a, Object p) {
        handleAction(actor, "hide", a, p);
        // Past the last playable level the game is complete: the home screen opens the rate popup.
        GameContext.homeScreen().setCompletedGame(true);
        GameContext.game().setScreen(GameContext.homeScreen());
    }

    /**
     * Does nothing when success is false. On success it hides the button, logs the video, hides
     * the dialog and picks a screen by whether curLevel is still playable.
     */
    private void onBonusAdsResult(Actor actor, int a, Object p, boolean success) {
        if (success) {
            find("bonus_ads", Actor.class).setVisible(false);

            // Log the rewarded video event
            ObjectMap<String, String> params = new ObjectMap<>();
            params.put("type", "bonus_coin");
            GameContext.platform().logEvent("videoads", params);

            handleAction(actor, "hide", a, p);
            nextScreen = GameContext.loadingScreen();

            // In the playable branch the coins are added here and both money displays are
            // refreshed. The other branch adds nothing here and passes bonusCoin to the home UI's
            // "showReward".
            if (GameContext.data().level.curLevel <= LevelConfig.lastPlayableLevel()) {
                GameContext.data().profile.addMoney(LevelConfig.bonusCoin());
                GameContext.ui().send("homeUIHandler", "updateMoney", 0, null);
                GameContext.ui().send("hudPlayHandler", "updateCoin", 0, null);
                nextScreen.startStageLoad(GameContext.data().level.curLevel, false);
                LevelManager.retryCount = 0;
                GameContext.game().setScreen(nextScreen);
            }
            else {
                GameContext.game().setScreen(GameContext.homeScreen());
                GameContext.ui().send("homeUIHandler", "showReward", 0, LevelConfig.bonusCoin());
                GameContext.platform().logEvent("showReward");
            }
        }
    }

    /**
     * Empty first callback for the "home" interstitial.
     */
    private static void noopAction() {}

    private void goHome(Actor actor, int a, Object p) {
        handleAction(actor, "hide", a, p);
        GameContext.game().setScreen(GameContext.homeScreen());
    }

    /**
     * Empty first callback for the "resume" interstitial.
     */
    private static void noopCallback() {}

    /**
     * Every binding sends its action with a = 0 and p = null, so those clicks never carry sticker
     * or score data.
     */
    void bindEvents() {
        GameContext.ui().registerActor("victory", this);
        GameContext.ui().registerHandler("victoryHandler", this);

        GameContext.ui().bindClick("victory/home",
            "victoryHandler", "home", 0, null);

        GameContext.ui().bindClick("victory/touchResume",
            "victoryHandler", "resume", 0, null);

        GameContext.ui().bindClick("victory/replay",
            "victoryHandler", "replay", 0, null);

        GameContext.ui().bindClick("victory/bonus_ads",
            "victoryHandler", "vic_ads", 0, null);
    }

    /**
     * Dispatches on the action string; an action with no matching case is ignored. Only "show"
     * reads a and p.
     */
    @Override
    public void handleAction(Actor actor, String action, int a, Object p) {
        switch (action) {
            case "show":
                // The level is paused, the daily PASS_LEVEL mission gains one, and data is saved
                // before any UI changes.
                LevelManager.setPaused(true);
                GameContext.data().mission.addDailyMissionProgress(MissionType.PASS_LEVEL.name(), 1);

                GameContext.saveData();
                ((SpineActor)find("player", SpineActor.class)).setSkin(GameContext.data().playData.skin_ingame);

                // The interstitial request passes true only when curLevel is at least
                // LevelConfig.minLevelForAds() and more than 120 seconds have passed since the
                // last ad.
                GameContext.platform().requestInterstitial(GameContext.data().level.curLevel >= LevelConfig.minLevelForAds() &&
                    GameContext.platform().secondsSinceLastAd() > 120, false);

                // Shrinks the dialog by 80 world units of height. Example: a height of 720 gives
                // 640/720 ≈ 0.889, so the buttons get a press scale of about 1.125.
                float scale = (ScreenSize.getWorldHeight2() - 80) / ScreenSize.getWorldHeight2();
                setScale(this.scale = scale);
                RewardOverlay.addPressScale(find("home", Actor.class), 1/scale);
                RewardOverlay.addPressScale(find("replay", Actor.class), 1/scale);
                find("touchResume", Actor.class).setTouchable(Touchable.disabled);
                ((Label)find("bonus_ads/lb", Label.class)).setText(LevelConfig.bonusCoin());

                // p must hold an Integer: the (int) cast unboxes it, so null throws
                // NullPointerException and another type throws ClassCastException.
                stickerCount = a;
                targetScore = (int)p;
                totalTime = GameContext.data().playData.timePlay;

                // The shade is added first so it lies under the dialog, which sits 40 units above
                // the centre.
                GameContext.ui().addAt(shade, 0, 0, Align.center);
                GameContext.ui().addAt(this, 0, 80 / 2f, Align.center);
                appear();

                SoundPlayer.stopAllSounds();
                SoundPlayer.playSoundOnce("win.mp3");

                // update level
                LevelManager.incrementLevelCycle();
                GameContext.data().level.putSticker(LevelManager.levelNumber, stickerCount);
                GameContext.ui().send("chapterUIHandler", "updateLevel", LevelManager.levelNumber, null);
                LevelManager.levelNumber = Math.min(LevelManager.levelNumber + 1, Level.maxLevel);

                GameContext.saveData();
                //check unlock skin
                if (LevelManager.getLevelCycle() >= LevelConfig.skinUnlockCycle()) {
                    for (int i = 2; i <= CharacterDto.getCharacterMap().size; i++) {
                        CharacterDto cha = CharacterDto.getCharacterMap().get(i);

                        if (!GameContext.data().inventory.charIsUnlock(i) &&
                                cha.lvUnlock != 0 &&
                                !GameContext.data().inventory.isShowCharacterUnlock(cha.id)) {
                            GameContext.data().inventory.showCharacterUnlock(cha.id);
                            GameContext.ui().send("unlockSkinHandler",
                                "show", i, null);
                            return;
                        }
                    }

                    // every locked skin has been shown, start over
                    GameContext.data().inventory.resetShowCharacterUnlock();
                    GameContext.platform().logEvent("victory_show_unlock_skin");
                } else {
                    // run counts plays since the last free box. Example: countPlay 12, stored 7,
                    // period 5 gives run 5, so the box shows and 12 is stored.
                    ProgressionDto progression = ProgressionDto.getProgressionMap().get(1);
                    int run = GameContext.data().playData.countPlay -
                        GameContext.homeScreen().getProgressCounts().get(ProgressionDto.ProgressionType.FREE_BOX, 0);

                    if (run >= progression.period) {
                        GameContext.homeScreen().getProgressCounts().put(ProgressionDto.ProgressionType.FREE_BOX,
                                GameContext.data().playData.countPlay);
                        GameContext.ui().send("freeBoxHandler", "show", 0, null);
                        GameContext.platform().logEvent("victory_show_free_box");
                    }
                }
                break;

            // Every exit path calls this first: it unpauses, stops the dialog's own actions and
            // detaches the shade and the dialog.
            case "hide":
                LevelManager.setPaused(false);
                clearActions();
                shade.remove();
                remove();
                break;

            // A playable current level is loaded straight away with retryCount reset; otherwise
            // the interstitial runs first and returnToMenu finishes the exit.
            case "resume":
                SoundPlayer.playSoundOnce("u_click.mp3");
                nextScreen = GameContext.loadingScreen();
                GameContext.platform().logEvent("victory_resume");

                if (GameContext.data().level.curLevel <= LevelConfig.lastPlayableLevel() ) {
                    handleAction(actor, "hide", a, p);
                    nextScreen.startStageLoad(GameContext.data().level.curLevel, false);
                    LevelManager.retryCount = 0;
                    GameContext.game().setScreen(nextScreen);
                }
                else {
                    GameContext.showInterstitial(VictoryDialog::noopCallback, () -> returnToMenu(actor, a, p));
                }
                break;

            // Hides the dialog and hands control to the game screen's exitToMenu.
            case "replay":
                handleAction(actor, "hide", a, p);
                GameContext.gameScreen().exitToMenu();
                GameContext.platform().logEvent("victory_replay");
                break;

            // Leaving by home always passes through showInterstitial, with goHome as the second
            // callback.
            case "home":
                SoundPlayer.playSoundOnce("u_click.mp3");
                GameContext.platform().logEvent("victory_home");
                GameContext.showInterstitial(VictoryDialog::noopAction, () -> goHome(actor, a, p));
                break;

            // The rewarded video starts only if one is ready; otherwise a "video_not_ready" toast
            // is shown and the dialog stays.
            case "vic_ads":
                SoundPlayer.playSoundOnce("u_click.mp3");
                if (GameContext.platform().isVideoReady()) {
                    GameContext.showRewardedVideo(success -> onBonusAdsResult(actor, a, p, success));
                }
                else {
                    RewardOverlay.showToast(bundle.get("video_not_ready"));
                }
                break;
        }
    }

    /**
     * Resets each animated child and schedules the entry in seconds: headers at 0 and 0.4, player
     * 0.8, time board 1.2, score board 1.6, slots 1.6 to 1.9, stickers from 2.0, bonus button 4,
     * prompt and touch 6, corner buttons 6.02 and 6.04.
     */
    @Override
    public void appear() {
        // Restarts the fireworks and makes the shade fully opaque again for each showing.
        fireworks.reset();
        shade.getColor().a = 1f;

        Actor header1 = find("header1", Actor.class);
        Actor header2 = find("header2", Actor.class);

        // Clearing and zeroing the rotation keeps the wobble from stacking on a previous showing.
        // Each cycle tilts header1 by up to 3 degrees and header2 by up to 5 degrees over 4
        // seconds.
        header1.clearActions();
        header2.clearActions();
        header1.setRotation(0f);
        header2.setRotation(0f);
        header1.addAction(forever(sequence(
            Actions.rotateBy(-3, 1),
            Actions.rotateBy(3, 1),
            Actions.rotateBy(3, 1),
            Actions.rotateBy(-3, 1)
        )));
        header2.addAction(forever(sequence(
            Actions.rotateBy(-5, 1),
            Actions.rotateBy(5, 1),
            Actions.rotateBy(5, 1),
            Actions.rotateBy(-5, 1)
        )));

        // header1 drops from ten times its size to 1.1, settles at 1.0, then shrinks to 0.9 and
        // back every 4 seconds.
        header1.setScale(10f);
        header1.addAction(sequence(
            delay(0f),
            scaleTo(1.1f, 1.1f, 0.50f, Interpolation.swingOut),
            scaleTo(1.0f, 1.0f, 0.3f, Interpolation.swing),
            parallel(
                forever(sequence(
                    scaleTo(0.9f, 0.9f, 2f, Interpolation.sine),
                    scaleTo(1.0f, 1.0f, 2f, Interpolation.sine)
                ))
            )
        ));

        // header2 starts invisible at scale 0 and pops in elastically after 0.4 s.
        header2.setScale(0f);
        header2.addAction(sequence(
            delay(0.4f),
            scaleTo(1f, 1f, 1.2f, Interpolation.elasticOut)
        ));

        SpineActor player = (SpineActor) find("player", SpineActor.class);
        player.clearActions();
        player.setScale(0f);
        player.addAction(delay(0.8f, run(() -> initPlayerPose(player))));

        ActorGroup gTime = find("time", ActorGroup.class);
        Label lbTime = gTime.find("lb", Label.class);
        lbTime.clearActions();
        lbTime.setText("00:00");

        // The centre alignment keeps the left edge in place and centres the board vertically. The
        // moveTo then drops it so its bottom is 70 units below the middle: with height 720 and
        // board height 66, from 327 to 257.
        gTime.setPosition(gTime.getX() + gTime.getWidth()/2, getHeight()/2, Align.center);
        gTime.getColor().a = 0f;
        // The timer starts 0.7 s into the one-second drop, and the shake follows once the fade,
        // the drop and the timer start have all finished.
        gTime.addAction(sequence(
            delay(1.2f),
            parallel(
                fadeIn(0.5f),
                moveTo(gTime.getX(), getHeight()/2 - gTime.getHeight()/2 - 70, 1, Interpolation.bounceOut),
                delay(0.7f, run(() -> startTimer(lbTime)))
            ),
            shakeAction(1.5f, 1f, Interpolation.sine)
        ));

        // Same entry as the time board, 0.4 s later, with the score count starting during the
        // drop.
        ActorGroup gScore = find("score", ActorGroup.class);
        scoreLabel = gScore.find("lb", Label.class);
        scoreLabel.clearActions();
        scoreLabel.setText("0");
        gScore.clearActions();
        gScore.setPosition(gScore.getX() + gScore.getWidth()/2, getHeight()/2, Align.center);
        gScore.getColor().a = 0f;
        gScore.addAction(sequence(
            delay(1.6f),
            parallel(
                fadeIn(0.5f),
                moveTo(gScore.getX(), getHeight()/2 - gScore.getHeight()/2 - 70, 1, Interpolation.bounceOut),
                delay(0.7f, run(() -> startScoreCount()))
            ),
            shakeAction(1.5f, 1f, Interpolation.sine)
        ));

        ActorGroup gSticker = ((ActorGroup) find("sticker", ActorGroup.class));
        // Clamped so extra stickers cannot index past the four slots. Example: with 2, slots 1 and
        // 2 fill at 2.0 s and 2.5 s and shake at 2.5 s and 3.0 s.
        stickerCount =  Math.min(stickerCount, 4);
        Actor sAns;
        Actor sIc;
        for (int i = 0; i < 4; i++) {
            sAns = gSticker.find((i + 1) + "", Actor.class);
            sAns.clearActions();
            sAns.setScale(0f);

            sAns.addAction(sequence(
                delay(1.6f + i * 0.1f),
                scaleTo(1f, 1f, 0.5f, Interpolation.swingOut)
            ));

            sIc = gSticker.find((i + 1) + "/ic", Actor.class);
            sIc.clearActions();
            // Every filled icon is made transparent; for slots past stickerCount it stays hidden,
            // leaving only the empty image.
            sIc.getColor().a = 0f;

            if (i < stickerCount) {
                sIc.setScale(3f);

                // The lambda needs an effectively final copy of the loop index.
                int finalI = i;
                sIc.addAction(sequence(
                    delay(2f + i *0.5f),
                    parallel(
                        run(() -> playStickerSound(finalI + 1)),
                        scaleTo(1f, 1f, 0.5f, Interpolation.swingIn),
                        fadeIn(0.5f)
                    )
                ));

                sAns.addAction(delay(2f + i *0.5f + 0.5f, shakeAction(1f, 2f, Interpolation.sine)));
            }
        }

        // Made visible again because a successful bonus video hides it, then it pops in at 4 s.
        sAns = find("bonus_ads", Actor.class);

        sAns.setVisible(true);
        sAns.clearActions();
        sAns.setScale(0f);
        sAns.addAction(sequence(
            delay(4f),
            scaleTo(1f, 1f, 0.5f, Interpolation.swingOut)
        ));

        Label lbResume = (Label) find("lbResume", Label.class);
        lbResume.clearActions();
        lbResume.getColor().a = 0f;

        // Touch is enabled just before the prompt fades in; after that the prompt blinks every 1.2
        // seconds forever.
        lbResume.addAction(sequence(
            delay(6f),
            run(() -> enableResume()),
            fadeIn(0.5f),
            forever(sequence(
                delay(0.2f),
                fadeOut(0.5f),
                fadeIn(0.5f)
            ))
        ));

        // Moves home left by half the gap between ScreenSize.getWorldWidth2() and the scaled
        // dialog width, so it keeps to the screen's edge. Example: 1280 and 1280 at 0.889 give a
        // gap of about 71 and x ≈ -61.
        sAns = find("home", Actor.class);
        sAns.setPosition(
            10 - (ScreenSize.getWorldWidth2() - getWidth()*scale)/2,
            getHeight() - sAns.getHeight() - 20
        );
        sAns.clearActions();
        sAns.setScale(0f);
        sAns.addAction(sequence(
            delay(6.02f),
            scaleTo(1/scale, 1/scale, 0.5f, Interpolation.swingOut)
        ));

        // Mirrors home on the right edge. Both buttons grow to 1/scale so they appear at full size
        // inside the shrunken dialog.
        sAns = find("replay", Actor.class);
        sAns.setPosition(
            getWidth() - sAns.getWidth() - 10 + (ScreenSize.getWorldWidth2() - getWidth()*scale)/2,
            getHeight() - sAns.getHeight() - 20
        );
        sAns.clearActions();
        sAns.setScale(0f);
        sAns.addAction(sequence(
            delay(6.04f),
            scaleTo(1/scale, 1/scale, 0.5f, Interpolation.swingOut)
        ));
    }

}
