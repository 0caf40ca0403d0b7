/*
 * Runs one level of play: initScreen does one-time setup (profile attack and jump, dialogs, HUD
 * controller), resets per-level state, logs "level_start", loads the level, then shows a
 * three-second countdown overlay whose end unpauses both this screen and LevelManager. Each frame
 * render calls update, which steps world, camera and map unless paused, applies the held-key flags
 * to the player and ticks the level timer. Key handlers only set or clear those flags (or act once
 * for jump, gate and time scale), so movement happens in update. Two pause states are shared: this
 * screen's paused flag and LevelManager's own.
 */
package app.chapter;

import app.builder.GroupBuilder;
import app.builder.ImageBuilder;
import app.builder.LabelBuilder;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.model.dto.CharacterDto;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.Player;

import app.widget.ActorGroup;

import app.game.GameContext;
import app.game.HudPlayScreen;

import app.game2.LevelConfig;
import app.game2.LevelManager;

import app.popup.FreeGiftPopup;
import app.popup.LoseDialog;
import app.popup.OptionPopup;
import app.popup.PausePopup;
import app.popup.PurchaseSuccessPopup;
import app.popup.RevivePopup;
import app.popup.SkinUnlockDialog;
import app.popup.TransactionFailedPopup;
import app.popup.VictoryDialog;

import app.engine.BaseScreen;
import app.engine.RenderLayer;
import app.engine.ScreenSize;
import app.engine.SoundPlayer;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class PlayScreen extends BaseScreen {
    /**
     * When true, updateCountdown stops decrementing; initScreen clears it.
     */
    private boolean uiLocked;
    /**
     * Seconds left in the level, set from totalTime in resetLevel and lowered by one per elapsed
     * second in updateCountdown.
     */
    private int countdown;
    /**
     * Holds scaled frame time until a full second has passed.
     */
    private float secondTimer;
    /**
     * Screen-level pause, separate from LevelManager.isPaused(); it stops world stepping in update
     * and blocks countdown ticks.
     */
    private boolean paused=false;

    /**
     * Set once a tick finds countdown already at 0; only resetLevel clears it.
     */
    private boolean timeUp;
    /**
     * Guards the one-time setup in initScreen so dialogs and the controller are built once per
     * PlayScreen instance.
     */
    boolean initialized;
    public HudPlayScreen controller;

    private void initHandlers() {
        new VictoryDialog();
        new LoseDialog();
        new RevivePopup();
        new PausePopup();
        new OptionPopup();
        // These four are built only when no actor with that name is found in the ui, so an
        // existing one is not built again.
        if (GameContext.ui().find("removeAdsSuccess", Actor.class) == null)
            new PurchaseSuccessPopup();
        if (GameContext.ui().find("transactionFailed", Actor.class) == null)
            new TransactionFailedPopup();
        if (GameContext.ui().find("unlockSkin", Actor.class) == null)
            new SkinUnlockDialog();
        if (GameContext.ui().find("freeBox", Actor.class) == null)
            new FreeGiftPopup();
    }

    private void pauseGame() {
        setPaused(true);
        GameContext.log("PlayScreen", "start pause");
    }

    /**
     * Sends a "level_complete" event with this run's stats; time_completed is totalTime minus
     * playData.time, e.g. 120 - 45 gives 75.
     */
    private void trackLevelCompleted() {
        ObjectMap data = new ObjectMap();
        GameContext.log("PlayScreen", "track level completed: " + LevelManager.levelNumber);
        data.put("map_id", LevelManager.levelNumber);
        data.put("map_name", LevelManager.levelNumber + "");
        data.put("time_completed", (GameContext.data().playData.totalTime - GameContext.data().playData.time));
        data.put("heart_left", GameContext.data().playData.heart);
        data.put("bullet_left", GameContext.data().playData.bullet);
        data.put("bullet_used", GameContext.data().playData.bullet_used);
        data.put("star_collected", GameContext.data().playData.sticker);
        data.put("score", GameContext.data().playData.score);
        data.put("times_dead", GameContext.data().playData.times_dead);
        data.put("use_golden_heart", GameContext.data().playData.use_golden_heart);
        data.put("coin_collected", GameContext.data().playData.coin);
        data.put("total_coin", GameContext.data().profile.money);
        data.put("skin", GameContext.data().profile.characterId);
        IntMap.Entries<Boolean> entries = GameContext.data().playData.boosted.entries();
        while (entries.hasNext()) {
            IntMap.Entry<Boolean> entry = entries.next();
            // Only boosts whose value is true are reported, each as "boost_item_" plus its int
            // key.
            if (entry.value)
                data.put("boost_item_" + entry.key, true);
        }
        data.put("tmxMd5", GameContext.data().playData.tmxMd5);
        data.put("map_version", GameContext.data().playData.map_version);
        GameContext.platform().logEvent("level_complete", data);
        // The profile flag makes "tutorial_completed" fire at most once, on the first completion
        // of level 2.
        if (LevelManager.levelNumber == 2 && !GameContext.data().profile.trackTutorial) {
            GameContext.data().profile.trackTutorial = true;
            GameContext.platform().logEvent("tutorial_completed");
        }
    }

    @Override
    public void render(float delta) {
        // The step runs before clearing and drawing, so the frame drawn shows this frame's update.
        update();
        ScreenSize.clearScreen();

        LevelManager.getGameMap().render();
        // Debug rendering happens only on desktop and only while desktopDebug is true.
        if (Gdx.app.getType().equals(Application.ApplicationType.Desktop) && desktopDebug)
            LevelManager.renderDebug();
        ScreenSize.step();
    }
    /**
     * Called from update with the already scaled delta, so a debug time scale slows the level
     * timer too.
     */
    private void updateCountdown(float delta) {
        secondTimer += delta;
        // When the timer reaches one second it is reset to 0, not reduced by 1, so the extra
        // fraction is dropped; e.g. 0.99 + 0.033 gives one tick and 0.023 s is lost.
        if (secondTimer >= 1f) {
            // The inner check only runs when this one holds; level 1 never counts down. With
            // countdown 3, ticks go 3, 2, 1, 0, and the next tick sets timeUp and plays the
            // timeout sound, which repeats on each later tick.
            if (!isPaused() && LevelManager.isCountdownEnabled()&&!isUiLocked())
            if (GameContext.data().level.curLevel != 1) {
                if (countdown > 0) {
                    countdown--;
                } else {
                    timeUp = true;
                    SoundPlayer.playSound("sf_timeout.mp3");
                }
            }
            // The HUD gets the current value every second, even while paused or locked.
            GameContext.ui().send("hudPlayHandler", "updateCountdown", countdown, null);
            secondTimer = 0f;
        }
        // timePlay grows every call, paused or not.
        GameContext.data().playData.timePlay += delta;
    }
    public boolean isTimeUp() {
        if (timeUp) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isUiLocked() {
        return uiLocked;
    }

    public boolean isPaused() {
        return paused;
    }

    public void showVictory() {
        // LevelManager is paused first, so the world stops before the stats are read and the
        // victory dialog is shown with the sticker and score.
        LevelManager.setPaused(true);
        trackLevelCompleted();
        GameContext.ui().send("victoryHandler", "show", GameContext.data().playData.sticker, GameContext.data().playData.score);
    }


    /**
     * Scheduled on the stage, so the pause applies after delay seconds of stage time; it sets only
     * this screen's flag, not LevelManager's.
     */
    public void pauseAfter(float delay) {
        ScreenSize.getStage().addAction(delay(delay, run(new Runnable() {
            @Override
            public void run() {
                pauseGame();
            }
        })));

    }

    public void resetLevel() {
        int hp;
        // With a checkpoint the player comes back with 1 hp; otherwise with the level's starting
        // hearts.
        if (LevelManager.getCheckpoint() != null) {
            hp = 1;
        } else {
            hp = LevelConfig.getStartHeart();
        }
        // The heart count is set even when no player is loaded yet.
        if (LevelManager.getPlayer() != null) {
            LevelManager.getPlayer().setHp(hp);
        }
        LevelManager.setHeart(hp);
        LevelManager.setGameOver(false);
        // countdown starts at the full level time and the partial second and timeUp are cleared,
        // so a restarted level counts from the top.
        GameContext.data().playData.totalTime = LevelConfig.getLevelTime(LevelManager.levelNumber);
        countdown = GameContext.data().playData.totalTime;
        secondTimer = 0;
        timeUp = false;
    }

    public void exitToMenu() {
        LoadingScreen loadingScreen = GameContext.loadingScreen();
        // The loading screen is prepared with the current level number and checkpointIndex is
        // reset to 0 before switching to it.
        loadingScreen.initStage(LevelManager.levelNumber);
        LevelManager.checkpointIndex = 0;
        GameContext.getScreen().showScreen(loadingScreen);
    }

    public void setKeyInputEnabled(boolean enabled) {
        keyInputEnabled = enabled;
    }

    public void setLeftHeld(boolean leftHeld) {
        this.leftHeld = leftHeld;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setRightHeld(boolean rightHeld) {
        this.rightHeld = rightHeld;
    }
    public void setJumpHeld(boolean jumpHeld) {
        this.jumpHeld = jumpHeld;
    }
    public void setSkillHeld(boolean skillHeld) {
        this.skillHeld = skillHeld;
    }
    public void setUiLocked(boolean uiLocked) {
        this.uiLocked = uiLocked;
    }

    public void showCountdown() {
        // Two covers, each one third of the ui height at 0.9 alpha, sit at top and bottom, with a
        // fully opaque full-screen cover between them.
        float x = GameContext.ui().getWidth();
        float y = (GameContext.ui().getHeight()) / 3f;
        final Image coverTop = (Image) ImageBuilder.create().color("000000", 0.9f).size(x, y)
                .place(0, 0, Align.center | Align.top).addTo(GameContext.ui())
                .name("top").build();
        final Image coverBottom = (Image) ImageBuilder.create().color("000000", 0.9f).size(x, y)
                .place(0, 0, Align.center | Align.bottom).addTo(GameContext.ui())
                .name("bottom").build();
        final Image coverCenter = (Image) ImageBuilder.create().color("000000", 1f).size(x, GameContext.ui().getHeight())
                .place(0, 0, Align.center).addTo(GameContext.ui())
                .name("center").build();

        final ActorGroup countdownGroup = (ActorGroup) GroupBuilder.create().size(198, 194).addTo(GameContext.ui()).offset(0, 0)
                .align(Align.center).name("countdown")
                .children(ImageBuilder.create().region("circle_countdown").name("bg").place(0, 0, Align.center),
                        ImageBuilder.create().region("circle_countdown_light").place(-36, -6, Align
                                        .center)
                                .rotation(180)
                                .name("light")).build();
        final Label countdownLabel = (Label) LabelBuilder.create().text("3").font("font_m").fontScale(1.3f).offset(0, 10)
                .name("lb").align
                        (Align.center).addTo(GameContext.ui()).build();
        final Image lightImage = (Image) countdownGroup.find("light", Image.class);
        lightImage.setOrigin(97, 96);
        // Runs on the ui stage for 3 s; per frame, second = (int)(3 - 3 * percent).
        GameContext.ui().addAction(new TemporalAction(3f) {
            int lastSecond = (int) getDuration();

            @Override
            protected void update(float percent) {
                int second = (int) (getDuration() - getDuration() * percent);
                // 180 + 360 * percent * 3 turns the light three full times over the 3 s.
                lightImage.setRotation(180 + 360 * percent * getDuration());
                // The label shows the previous second when the value changes: just after start
                // second drops to 2 and "3" shows; past one third "2"; past two thirds "1". At
                // percent 1 second stays 0, so no fourth number.
                if (lastSecond != second) {
                    SoundPlayer.playSoundVolume("count.mp3", 1f);
                    countdownLabel.setText(lastSecond);
                    countdownLabel.getColor().a = 1.0f;

                    // Each number fades over 0.9 s while the group pulses to 1.1 and back.
                    countdownLabel.addAction(alpha(0f, 0.9f));

                    countdownGroup.setScale(1);
                    countdownGroup.addAction(sequence(scaleTo(1.1f, 1.1f, 0.1f), scaleTo(1f, 1f, 0.2f)));
                    lastSecond = second;
                    if (lastSecond == 0) {
                        GameContext.ui().addAction(delay(0.5f, run(new Runnable() {
                            @Override
                            public void run() {
                            }
                        })));
                    }
                }
                // On completion the covers slide out over 0.7 s and are removed; only after the
                // center fade ends are both pause states lifted, so play waits for the overlay.
                if (isComplete()) {
                    coverTop.addAction(sequence(moveBy(0, y, 0.7f), removeActor()));
                    coverBottom.addAction(sequence(moveBy(0, -y, 0.7f), removeActor()));
                    coverCenter.addAction(sequence(alpha(0f, 0.7f), run(new Runnable() {
                        @Override
                        public void run() {
                            coverCenter.remove();
                            setPaused(false);
                            LevelManager.setPaused(false);
                        }
                    })));
                    // The countdown ring is removed at once while the label is reused for "GO!"
                    // and then removes itself.
                    countdownGroup.remove();

                    countdownLabel.setText("GO!");
                    countdownLabel.getColor().a = 1.0f;
                    countdownLabel.addAction(sequence(alpha(0f, 0.9f),
                            removeActor()));
                }
            }
        });
    }

    public int getCountdown() {
        return countdown;
    }

    @Override
    public void dispose() {
        GameContext.log("PlayScreen", "play screen dispose");
        // Level resources are released through LevelManager.
        LevelManager.disposeLevel();
    }
/**
 * Starts true, so desktop builds draw debug output unless this is changed.
 */
boolean desktopDebug=true;
    /**
     * The held flags are read every frame in update and turned into player actions.
     */
    boolean leftHeld = false;
    boolean rightHeld = false;
    boolean jumpHeld = false;
    boolean skillHeld = false;
    /**
     * Gates only left, right and space in onKeyDown and their release in onKeyUp; initScreen turns
     * it off, while up, down and number keys still work.
     */
    private boolean keyInputEnabled = true;
    /**
     * Multiplies the frame delta in update; 1 is normal speed.
     */
    float timeScale=1;
    @Override
    public boolean onKeyDown(int keycode) {
        // While LevelManager is paused, keys are not handled and super.onKeyDown is skipped.
        if(LevelManager.isPaused()){
            return false;
        }
            if(keyInputEnabled) {
                if (keycode == Input.Keys.RIGHT) rightHeld = true;

                if (keycode == Input.Keys.LEFT) leftHeld = true;
                if (keycode == Input.Keys.SPACE) {
                    skillHeld = true;
                }
            }
        if (keycode == Input.Keys.UP) {
            // If jump is 0 or the player is under water, holding up makes update call jump()
            // every frame. Otherwise it jumps once per press. This needs a loaded player.
            if (GameContext.data().profile.jump == 0 || LevelManager.getPlayer().isUnderWater()) {
                jumpHeld = true;
            } else
                LevelManager.getPlayer().jump();
        }
        // Down enters a gate only while the player stands at one; like up, this needs a loaded
        // player.
        if (keycode == Input.Keys.DOWN && LevelManager.getPlayer().getCurGate() != null) {
            GameContext.log("PlayScreen", "keydown gate");
            LevelManager.gotoGate();
        }
        // number keys 1-5 slow the game down while held
        if(keycode==Input.Keys.NUM_1){
            timeScale=0.1f;
        }
        if(keycode==Input.Keys.NUM_2){
            timeScale=0.2f;
        }
        if(keycode==Input.Keys.NUM_3){
            timeScale=0.3f;
        }
        if(keycode==Input.Keys.NUM_4){
            timeScale=0.4f;
        }
        if(keycode==Input.Keys.NUM_5){
            timeScale=0.5f;
        }
        // The key also goes to the base screen unless the early pause return was taken.
        return super.onKeyDown(keycode);
    }
    @Override
    public boolean onKeyUp(int keycode) {
        // While LevelManager is paused, a release only clears its held flag.
        if(LevelManager.isPaused()){
            if (keycode == Input.Keys.RIGHT) rightHeld = false;
            if (keycode == Input.Keys.LEFT) leftHeld = false;
            if (keycode == Input.Keys.SPACE) skillHeld = false;
            if (keycode == Input.Keys.UP) jumpHeld = false;
            return false;
        }if(keyInputEnabled) {
        if (keycode == Input.Keys.RIGHT) {
            rightHeld = false;
        }
        if (keycode == Input.Keys.LEFT) {
            leftHeld = false;
        }
        if (keycode == Input.Keys.SPACE) skillHeld = false;
        }
        // Releasing up always clears the held jump and tells the player the jump ended; this needs
        // a loaded player.
        if (keycode == Input.Keys.UP) {
            jumpHeld = false;
            LevelManager.getPlayer().setPlayerJump(false);
        }
        // Releasing any of the number keys restores normal speed, even if another one is still
        // held.
        if(keycode==Input.Keys.NUM_1||keycode==Input.Keys.NUM_2||keycode==Input.Keys.NUM_3||keycode==Input.Keys.NUM_4||keycode==Input.Keys.NUM_5){
            timeScale=1;
        }
        return super.onKeyUp(keycode);

    }

    @Override
    public void hide() {
        super.hide();
        GameContext.ui().send("hudPlayHandler", "hide", 0, null);
        SoundPlayer.stopAllSounds();
        GameContext.data().playData.id_skin_ingame = GameContext.data().profile.characterId;
        // The map value is cast to CharacterDto, so the profile's characterId must have an entry
        // there; try-skin mode is cleared on leaving.
        GameContext.data().playData.skin_ingame = ((CharacterDto) CharacterDto.getCharacterMap().get(GameContext.data().profile.characterId)).skin;
        GameContext.data().playData.isTrySkin = false;
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The map has its own viewport, which must follow the window size as well as the base
        // screen.
        LevelManager.getGameMap().getViewport().update(width, height);

    }

    @Override
    public void initScreen() {
        GameContext.platform().setUserProperty("current_screen", "playScreen");
        if (!initialized) {
            // Attack and jump come from LevelConfig once; onKeyDown reads profile.jump to choose
            // held or single jumps.
            GameContext.data().profile.attack = LevelConfig.getAttack();
            GameContext.data().profile.jump = LevelConfig.getJump();
            initialized = true;
            initHandlers();
            controller = new HudPlayScreen(this);
        }
        ((PlayScreen) GameContext.getScreen()).controller.setControlsVisible(true, null);
        controller.setEnabled(true);
        GameContext.platform().updateBanner(false, false);
        setKeyInputEnabled(false);
        ScreenSize.addToLayer(RenderLayer.ui, GameContext.ui());
        // playData is reset before resetLevel writes totalTime into it, so the order matters.
        GameContext.data().playData.reset();
        resetLevel();
        setPaused(false);
        setUiLocked(false);
        GameContext.ui().send("hudPlayHandler", "lockUI", 0, isPaused());
        GameContext.ui().send("hudPlayHandler", "resetHud", 0, LevelManager.cameraMode);
        GameContext.platform().setUserProperty("level_play", LevelManager.levelNumber);
        ObjectMap dt = new ObjectMap();
        dt.put("map_id", LevelManager.levelNumber);
        dt.put("map_name", LevelManager.levelNumber + "");
        dt.put("tmxMd5", GameContext.data().playData.tmxMd5);
        dt.put("map_version", GameContext.data().playData.map_version);
        dt.put("total_coin", GameContext.data().profile.money);
        GameContext.log("PlayScreen", "md5: " + GameContext.data().playData.tmxMd5);
        GameContext.log("PlayScreen", "map_version: " + GameContext.data().playData.map_version);
        GameContext.platform().logEvent("level_start", dt);
        // The level loads after the reset and the "level_start" event, using the same level
        // number.
        LevelManager.loadLevel(LevelManager.levelNumber, this);
        // The world runs 0.3 s before this screen pauses; the countdown's end lifts the pause
        // about 3.7 s after start.
        pauseAfter(0.3f);
        showCountdown();
        System.gc();
    }

    @Override
    public void show() {
        super.show();
        // Left, right and jump held flags are cleared so keys held while away do not move the
        // player; skillHeld is left as it is.
        setLeftHeld(false);
        setRightHeld(false);
        setJumpHeld(false);
        GameContext.ui().send("hudPlayHandler", "show", 0, null);
    }
    @Override
    public void update() {
        // frame delta capped at 1/30 s, scaled by the debug time scale
        float delta = Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f)*timeScale;
        // Player input below is applied even when paused, as long as the player is loaded and not
        // dead.
        if (!isPaused()) {
            LevelManager.updateWorld(delta);;
            LevelManager.updateCamera();
            LevelManager.getGameMap().update(delta);
        }
        Player p=LevelManager.getPlayer();
        if (p != null && p.getCurState() != Creature.State.DEAD) {
            if (skillHeld) p.useSkill();
            if (jumpHeld) {
                p.jump();
            }
            if (rightHeld) {
                p.moveRight();

            } else if (leftHeld) {
                p.moveLeft();
            } else {
                // With no direction held, the player stops unless under water while the skill key
                // is held.
                if (!p.isUnderWater() || !skillHeld)
                    p.moveStop();
            }
        }
        // The level timer runs only when LevelManager is not paused and the camera is in NORMAL
        // mode.
        if (!LevelManager.isPaused() && LevelManager.cameraMode == LevelManager.CameraMode.NORMAL)
            updateCountdown(delta);
    }
}
