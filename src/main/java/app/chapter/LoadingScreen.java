/*
 * Drives a per-frame loading state machine: loadPhase picks the job (0 reads the boot asset list,
 * 1 loads menu assets and may show an ad, 2 loads a numbered stage, 3 a bonus stage, 4 a
 * transition to GameContext.nextScreen), and loadStep is the step inside that job. Each update
 * call runs one step and then refreshes the label and progress, so a step that polls the shared
 * AssetLoader from GameContext simply stays put until the loader reports finished. Phases hand
 * over by resetting loadStep and loadPhase: runBootStep calls prepareNextStage, and runMenuLoad
 * ends in checkDailyRollover, which starts a stage load or shows the home screen. Stage loads
 * queue atlases, music, the tiled map, its enemy spine data and backgrounds, then wait out
 * minLoadTime before switching to the game screen.
 */
package app.chapter;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.core.model.composite.Level;
import com.game.Logger;

import app.game.GameContext;

import app.game2.LevelConfig;
import app.game2.LevelManager;

import java.util.Iterator;

import app.effect.EffectPlayer;

import app.engine.AssetLoader;
import app.engine.BaseScreen;
import app.engine.ScreenSize;
import app.engine.RenderLayer;

import config.AdConfig;

import app.types.SpineData;

public class LoadingScreen extends BaseScreen {
    /**
     * Background actor; randomizeBackground swaps its drawable each time the screen is shown.
     */
    Image loadingImage;
    Label loadingLabel;
    /**
     * Filled in buildLoadingUi from loading_4.jpg to loading_8.jpg, so slot i holds file number i
     * + 4.
     */
    Drawable[] loadingImages = new Drawable[5];
    /**
     * Holds the background and the label; initScreen adds it to the UI render layer.
     */
    Group rootGroup = new Group();
    /**
     * Recomputed every frame in updateLoadingText from the asset manager's progress.
     */
    float progress;
    static float loadProgress;
    /**
     * Grows by 4 per second and wraps at 3, so the label cycles from no dots to three dots about
     * every 0.75 seconds.
     */
    float dotTimer;
    /**
     * Level being loaded; stays -1 until startStageLoad sets it.
     */
    int stageIndex = -1;
    /**
     * Static, so it is shared by every LoadingScreen; loadAssetFile clears it and loadListener
     * sets it when the asset list arrives.
     */
    static boolean assetsReady;
    /**
     * Keeps showAd to one call until step 1 of runMenuLoad clears it again.
     */
    boolean adRequested;
    /**
     * Set by either ad callback; step 4 of runMenuLoad stops waiting once it is true.
     */
    boolean adFinished;
    AdConfig.Listener loadListener = new AdConfig.Listener() {
        @Override
        public void onFileLoaded() {
            LoadingScreen.assetsReady = true;
        }
    };

    /**
     * Seconds; counted down in menu steps 1 and 6 without a reset, so step 6 normally finds it
     * already at or below zero and passes at once.
     */
    float minDisplayTime = 2f;
    /**
     * Seconds; decremented on every menu-phase frame from the first one, so it bounds the whole
     * menu load, not only the wait for the ad.
     */
    float timeoutTimer = 5f;
    int loadPhase = -1;
    int loadStep = 0;
    /**
     * Milliseconds, since it is compared against differences of System.currentTimeMillis; zero on
     * desktop.
     */
    float minLoadTime;
    /**
     * Set by startStageLoad; measures minLoadTime and the time share of the stage progress.
     */
    long startTime = 0;
    /**
     * Together with stageReady, lets step 0 or 1 call GameContext.prepare once and then wait;
     * startStageLoad sets both true when autoContinue is false, so that wait is skipped.
     */
    boolean callbackSent;
    boolean stageReady;
    /**
     * Guards the queueing in stage step 1, which repeats every frame while the loader is polled.
     */
    boolean resourcesQueued;
    /**
     * Decremented every frame of the transition phase; transition step 2 waits until it drops
     * below zero.
     */
    float fadeTimer;

    public LoadingScreen() {
        GameContext.platform().log("new loading");
        // The desktop value of zero lets stage steps 4 and 5 pass as soon as assets are done.
        minLoadTime = Gdx.app.getType() == Application.ApplicationType.Desktop ? 0 : LevelConfig.loadingDelay();
        rootGroup.setTransform(false);
        // Builds the UI first, reading textures and the font straight from disk, so the screen can
        // draw before any queued asset has loaded.
        this.buildLoadingUi();
        GameContext.onLoadingScreenCreated();
    }

    /**
     * Constructs one EffectPlayer for each named effect, with the particle atlas name and two
     * integer arguments; no reference to them is kept here.
     */
    private void queueParticles() {
        new EffectPlayer("bossvfx.p", "particle", 1, 1);
        new EffectPlayer("SuperStar", "particle", 1, 1);
        new EffectPlayer("shield.p", "particle", 1, 1);
        new EffectPlayer("FireBall", "particle", 10, 20);
        new EffectPlayer("smokeCloud", "particle", 10, 20);
        new EffectPlayer("Landing", "particle", 50, 100);
        new EffectPlayer("bubble_underwater.p", "particle", 50, 100);
        new EffectPlayer("musicsmoke", "particle", 50, 100);
        new EffectPlayer("stardustsmoke", "particle", 50, 100);
        new EffectPlayer("starsmoke", "particle", 50, 100);
        new EffectPlayer("claimed", "particle", 10, 20);
        new EffectPlayer("claim_star", "particle", 10, 20);
        new EffectPlayer("eff_sticker.p", "particle", 3, 20);
        new EffectPlayer("claim_heart", "particle", 10, 20);
        new EffectPlayer("fireWork2", "particle", 10, 20);
        new EffectPlayer("bosslaze", "particle", 10, 20);
        new EffectPlayer("meteorite", "particle", 20, 50);
        new EffectPlayer("particle", "particle", 20, 50);
        new EffectPlayer("magnet", "particle", 1, 1);
        new EffectPlayer("eatItem", "particle", 50, 100);
        new EffectPlayer("bomb_explode", "particle", 1, 10);
        new EffectPlayer("hit_head.p", "particle", 1, 5);
        new EffectPlayer("rockhit", "particle", 10, 10);
        new EffectPlayer("spikehit", "particle", 10, 10);
        new EffectPlayer("fly", "particle", 1, 1);
        new EffectPlayer("firejump", "particle", 10, 10);
        new EffectPlayer("money_tick", "particle", 10, 20);
        new EffectPlayer("invincible", "particle", 1, 2);
        new EffectPlayer("poisonous", "particle", 10, 20);
        new EffectPlayer("claim_golden_heart", "particle", 10, 20);
        new EffectPlayer("smoke_frog_bullet", "particle", 10, 20);
        new EffectPlayer("treadBig", "particle", 5, 10);
        new EffectPlayer("snowball_break", "particle", 1, 3);
        new EffectPlayer("snowball_break.p", "particle", 1, 3);
        new EffectPlayer("EFF_FARM_EVENT.p", "particle", 1, 10);
        new EffectPlayer("smashDust", "particle", 1, 10);
        new EffectPlayer("smashdown_hit.p", "particle", 1, 10);
        new EffectPlayer("smashdown_hitobject.p", "particle", 1, 10);
        new EffectPlayer("smashdown_hitspring.p", "particle", 1, 10);
        new EffectPlayer("potato_hit.p", "particle", 1, 10);
        new EffectPlayer("stun", "particle", 1, 10);
        new EffectPlayer("hit_on_head.p", "particle", 1, 10);
        new EffectPlayer("start_smash.p", "particle", 1, 10);
        new EffectPlayer("fireball_boom1.p", "particle", 1, 10);
        new EffectPlayer("snow.p", "particle", 30, 100);
        new EffectPlayer("bubbles.p", "particle", 30, 100);
        new EffectPlayer("firework_fall.p", "particle", 1, 5);
        new EffectPlayer("splash_milk2.p", "particle", 5, 10);
        new EffectPlayer("explore_bomb", "particle", 5, 10);
        new EffectPlayer("d_eff_firefly.p", "particle", 10, 50);
        new EffectPlayer("openbox.p", "particle", 1, 2);
        new EffectPlayer("fireworks2", "particle", 2, 5);
        new EffectPlayer("fireworks3", "particle", 2, 5);
        new EffectPlayer("fireworks4", "particle", 2, 5);
        new EffectPlayer("fireworks5", "particle", 2, 5);
    }


    /**
     * Both ad callbacks only set adFinished; menu step 4 reads that flag to move on.
     */
    private void onAdRequestDone() {
        adFinished = true;
    }

    private void onAdFinishDone() {
        adFinished = true;
    }

    private static void onFirstPhaseDone() {
    }

    /**
     * Second callback given to GameContext.prepare in stage step 0; bumping loadStep itself moves
     * the step on, since stageReady stays false on that path.
     */
    private void advanceLoadStep() {
        loadStep++;
    }

    private static void onSecondPhaseDone() {
    }

    /**
     * Second prepare callback of the transition phase; moves step 1 to step 2, where fadeTimer is
     * checked.
     */
    private void advanceAfterFade() {
        loadStep++;
    }

    /**
     * Queues the ui, daily, particle and spineAtlas atlases in menu step 2, next to the UI spine
     * data that uses them.
     */
    private void queueAtlases(AssetLoader loader) {
        loader.loadAtlas("ui");
        loader.loadAtlas("daily");
        loader.loadAtlas("particle");
        loader.loadAtlas("spineAtlas");
    }

    /**
     * Queued in stage step 1, with the in-game spine data and music.
     */
    private void queuePlayAtlas(AssetLoader loader) {
        loader.loadAtlas("play");
    }

    /**
     * Gathers the background name of every area property into an IntMap keyed by a running index,
     * and copies map_version into play data. Each name then queues background/<name>_1.png, _2.png
     * and so on, stopping at the first missing file or after _9; with _1 and _2 present and _3
     * missing, two textures are queued.
     */
    private void queueBackgrounds(TiledMap map, AssetLoader loader) {
        IntMap<String> backgrounds = new IntMap<>();
        Iterator<String> keys = map.getProperties().getKeys();
        int index = 0;
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.startsWith("area")) {
                // The fifth comma-separated value of an area property is its background name
                backgrounds.put(index, map.getProperties().get(key, String.class).split(",")[4]);
                index++;
            } else if (key.startsWith("map_version")) {
                GameContext.data().playData.map_version = map.getProperties().get(key, "", String.class);
            }
        }

        for (String bgName : backgrounds.values()) {
            // The exists check runs first, so only files present in internal storage are queued.
            for (int n = 1; n < 10 && Gdx.files.internal("background/" + bgName + "_" + n + ".png").exists(); n++) {
                loader.loadTexture("background/" + bgName + "_" + n + ".png");
            }
        }
    }

    private void queueFonts(AssetLoader loader) {
        // One parameter object names the shared font atlas for every font below, so all the fonts
        // take their glyph pages from bitmapFont/font.atlas.
        BitmapFontLoader.BitmapFontParameter fontParams = new BitmapFontLoader.BitmapFontParameter();
        fontParams.atlasName = "bitmapFont/font.atlas";
        loader.loadFont("font_m.fnt", fontParams);
        loader.loadFont("font_nc3.fnt", fontParams);
        loader.loadFont("font_nc4.fnt", fontParams);
        loader.loadFont("font_stroke_l.fnt", fontParams);
        loader.loadFont("font_stroke_m.fnt", fontParams);
        loader.loadFont("font_stroke_s.fnt", fontParams);
        loader.loadFont("font_stroke_t.fnt", fontParams);
        loader.loadFont("font_stroke_nc1.fnt", fontParams);
        loader.loadFont("font_stroke_nc3.fnt", fontParams);
        loader.loadFont("font_stroke_nc4.fnt", fontParams);
    }

    private void queueMusic(AssetLoader loader) {
        loader.loadMusic("bg_boss.mp3");
        loader.loadMusic("bg_ham.mp3");
        // bg_1.mp3 to bg_6.mp3, eight tracks in all with the two above.
        for (int i = 1; i <= 6; i++) {
            loader.loadMusic("bg_" + i + ".mp3");
        }
    }

    private void queueSounds(AssetLoader loader) {
        loader.loadSound("tick.mp3");
        loader.loadSound("win.mp3");
        loader.loadSound("popup_lose.mp3");
        loader.loadSound("bonus.mp3");
        loader.loadSound("flagging.mp3");
        loader.loadSound("pause.mp3");
        loader.loadSound("count.mp3");
        loader.loadSound("rockhit.mp3");
        loader.loadSound("warning.mp3");
        loader.loadSound("spikedrop.mp3");
        loader.loadSound("rockhit.mp3");
        loader.loadSound("collectGems.mp3");
        loader.loadSound("score.mp3");
        loader.loadSound("firejumpmove.mp3");
        loader.loadSound("reward_daily.mp3");
        loader.loadSound("magical_twinkle.mp3");
        loader.loadSound("u_gift.mp3");
        loader.loadSound("hopquarot.mp3");
        loader.loadSound("ui_coin_fly.mp3");
        loader.loadSound("ui_collect_coin.mp3");
        loader.loadSound("fireworks_multi.mp3");
        loader.loadSound("sf_player_jump.mp3");
        loader.loadSound("sf_player_die.mp3");
        loader.loadSound("p_step_b.mp3");
        loader.loadSound("p_step_s.mp3");
        loader.loadSound("p_hurt.mp3");
        loader.loadSound("p_in_cannon.mp3");
        loader.loadSound("p_spring.mp3");
        loader.loadSound("p_pipe.mp3");
        loader.loadSound("open_chest_gold.mp3");
        loader.loadSound("u_click.mp3");
        loader.loadSound("u_show.mp3");
        loader.loadSound("u_hide.mp3");
        loader.loadSound("u_switch.mp3");
        loader.loadSound("sf_vine.mp3");
        loader.loadSound("sf_go_pipe.mp3");
        loader.loadSound("sf_blockhit.mp3");
        loader.loadSound("sf_brickex_1.mp3");
        loader.loadSound("sf_timeout.mp3");
        loader.loadSound("stone_break.mp3");
        loader.loadSound("stone_piece.mp3");
        loader.loadSound("sf_take_coin.mp3");
        loader.loadSound("it_collect.mp3");
        loader.loadSound("sf_take_star.mp3");
        loader.loadSound("sf_eggbreak.mp3");
        loader.loadSound("sf_bombex.mp3");
        loader.loadSound("sf_player_die.mp3");
        loader.loadSound("sf_throw.mp3");
        loader.loadSound("sf_footstep_1.mp3");
        loader.loadSound("sf_footstep_2.mp3");
        loader.loadSound("sf_player_swim_1.mp3");
        loader.loadSound("sf_player_swim_2.mp3");
        loader.loadSound("sf_player_swim_in.mp3");
        loader.loadSound("sf_player_swim_out.mp3");
        loader.loadSound("sf_player_swim_2.mp3");
        loader.loadSound("sf_power_up.mp3");
        loader.loadSound("sf_power_down.mp3");
        loader.loadSound("p_shoot_cannon.mp3");
        loader.loadSound("p_throw.mp3");
        loader.loadSound("sf_enemy_die.mp3");
        loader.loadSound("e_hurt.mp3");
        loader.loadSound("e_attack.mp3");
        loader.loadSound("sf_throw_1.mp3");
        loader.loadSound("sf_big_footstep_1.mp3");
        loader.loadSound("sf_big_footstep_2.mp3");
        loader.loadSound("sf_stuned.mp3");
        loader.loadSound("sf_bullyell.mp3");
        loader.loadSound("b_roll.mp3");
        loader.loadSound("b_fish_spawn.mp3");
        loader.loadSound("b_roar.mp3");
        loader.loadSound("b_spin.mp3");
        loader.loadSound("b_transform.mp3");
        loader.loadSound("b_slam_1.mp3");
        loader.loadSound("b_slam_2.mp3");
        loader.loadSound("b_die.mp3");
        loader.loadSound("b_hurt.mp3");
        loader.loadSound("b_clip.mp3");
        loader.loadSound("b_hide.mp3");
        loader.loadSound("b_pincer.mp3");
        loader.loadSound("b_antic_pincer.mp3");
        loader.loadSound("b_dig.mp3");
        loader.loadSound("b_unbent.mp3");
        loader.loadSound("sf_time_count.mp3");
        loader.loadSound("sf_buy_bullet.mp3");
        loader.loadSound("sf_buy_charact.mp3");
        loader.loadSound("sf_buy_item.mp3");
        loader.loadSound("sf_buy_power.mp3");
        loader.loadSound("sf_unlock.mp3");
        // The loops add 1.mp3 to 6.mp3, s1 to s3, fireworks1 to 3 and u_sticker_1 to 4.
        for (int i = 1; i <= 6; i++) {
            loader.loadSound(i + ".mp3");
        }
        for (int i = 1; i <= 3; i++) {
            loader.loadSound("s" + i + ".mp3");
        }
        for (int i = 1; i <= 3; i++) {
            loader.loadSound("fireworks" + i + ".mp3");
        }
        for (int i = 1; i <= 4; i++) {
            loader.loadSound("u_sticker_" + i + ".mp3");
        }

        // The home screen track is queued as music, not as a sound.
        loader.loadMusic("homescreen.mp3");
    }

    /**
     * Each spine skeleton here is loaded with an atlas of the same name.
     */
    private void queueUiAtlases(AssetLoader loader) {
        loader.loadSpineDataWithAtlas("ui", "ui");
        loader.loadSpineDataWithAtlas("PLAYER", "PLAYER");
        loader.loadSpineDataWithAtlas("stickerbox", "stickerbox");
    }

    private void queueGameAtlases(AssetLoader loader) {
        // These five use loadSpineData with no separate atlas name; the rest below pair a skeleton
        // with an atlas of the same name.
        loader.loadSpineData("cannon");
        loader.loadSpineData("npcshop");
        loader.loadSpineData("ingameads");
        loader.loadSpineData("bullet_poison");
        loader.loadSpineData("fire_ball");
        loader.loadSpineDataWithAtlas("object", "object");
        loader.loadSpineDataWithAtlas("tut", "tut");
        loader.loadSpineDataWithAtlas("pet", "pet");
        loader.loadSpineDataWithAtlas("pet_bullet", "pet_bullet");
        loader.loadSpineDataWithAtlas("pincers", "pincers");
    }

    /**
     * Runs once the menu load is done, in menu step 6, and decides where the game goes next.
     */
    private void checkDailyRollover() {
        long now = System.currentTimeMillis();
        long dayDiff = GameContext.platform().daysBetween(now, (long) GameContext.data().profile.lastOnline);
        // The day reset runs only when daysBetween reports a positive gap and firstOpen is already
        // true, so the very first run skips it.
        if (dayDiff > 0 && GameContext.data().profile.firstOpen) {
            GameContext.data().mission.newDay();
            GameContext.data().dailyGift.newDay();
            GameContext.data().inventory.resetTimeWatch();
        }

        // First run: the level is forced to 1 and the flag set, so later runs take the day check
        // above.
        if (!GameContext.data().profile.firstOpen) {
            GameContext.data().level.curLevel = 1;
            GameContext.data().profile.firstOpen = true;
        }

        // Clamps a saved level above Level.maxLevel and mirrors it into LevelManager before a load
        // starts.
        GameContext.data().level.curLevel = Math.min(Level.maxLevel, GameContext.data().level.curLevel);
        LevelManager.levelNumber = GameContext.data().level.curLevel;

        if (GameContext.data().level.curLevel <= LevelConfig.lastPlayableLevel()) {
            // autoContinue false makes startStageLoad set callbackSent and stageReady, so stage
            // step 0 passes without calling GameContext.prepare.
            this.startStageLoad(GameContext.data().level.curLevel, false);
        } else {
            this.showScreen(GameContext.homeScreen());
        }
    }

    /**
     * Phase 0: step 1 asks the platform for the boot asset list, and step 2 waits for loadListener
     * to set assetsReady.
     */
    private void runBootStep() {
        switch (loadStep) {
            case 1:
                Logger.debug("firstload");
                this.loadAssetFile("assets-loadingScreen.txt");
                loadStep++;
                break;
            case 2:
                if (assetsReady) {
                    loadStep++;
                    // Overwrites loadStep with 1 and switches to phase 1, so the increment above
                    // has no lasting effect.
                    this.prepareNextStage();
                }
                break;
        }
    }

    /**
     * Phase 1 walks steps 1 to 6: wait the minimum display time, queue menu assets, poll them,
     * wait for an ad or the timeout, then hand off through checkDailyRollover.
     */
    private void runMenuLoad() {
        timeoutTimer -= Gdx.graphics.getDeltaTime();
        AssetLoader loader = GameContext.getAssets();

        switch (loadStep) {
            case 1:
                minDisplayTime -= Gdx.graphics.getDeltaTime();
                if (minDisplayTime <= 0 || Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    adFinished = false;
                    adRequested = false;
                    // Clearing both ad flags here lets this load show an ad again, even if an
                    // earlier one ran.
                    loadStep++;
                }
                break;
            case 2:
                // Queues everything in a single frame; step 3 then calls loader.update each frame
                // until isFinished.
                this.queueFonts(loader);
                this.queueParticles();
                this.queueAtlases(loader);
                this.queueUiAtlases(loader);
                this.queueSounds(loader);
                loadStep++;
                break;
            case 3:
                loader.update();
                if (loader.isFinished()) {
                    loadStep++;
                    GameContext.platform().setCustomKey("adsStage", "stage1");
                    // Ads are loaded only after assets finish, so step 4 starts waiting on them
                    // then.
                    GameContext.platform().loadAds(GameContext::onAdsLoaded);
                }
                break;
            case 4:
                // For example, if step 1 took 2 s and loading 1 s, about 2 s of the 5 s timeout
                // remain for the ad here.
                if (adFinished || timeoutTimer <= 0 || Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    loadStep++;
                } else if (GameContext.platform().isAdReady() && !adRequested) {
                    adRequested = true;
                    GameContext.platform().showAd(() -> {
                        LoadingScreen.this.onAdRequestDone();
                    });
                }
                break;
            case 5:
                loadStep++;
                break;
            case 6:
                minDisplayTime -= Gdx.graphics.getDeltaTime();
                if (minDisplayTime <= 0 || Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    if (GameContext.platform().isAdReady() && !adRequested) {
                        adRequested = true;
                        GameContext.platform().showAd(() -> {
                            LoadingScreen.this.onAdFinishDone();
                        });
                    }
                    // Changes loadPhase or the screen; the increment that follows then applies to
                    // the new state, so a stage load begun here starts at step 1, not 0.
                    this.checkDailyRollover();
                    loadStep++;
                }
                break;
        }
    }

    /**
     * Phase 2: wait for GameContext.prepare, poll the play assets, queue the map's enemy spine
     * data and backgrounds, poll again, wait out minLoadTime, then show the game screen.
     */
    private void runStageLoad() {
        AssetLoader loader = GameContext.getAssets();

        switch (loadStep) {
            case 0:
                // prepare is called once; with autoContinue true, its second callback then bumps
                // loadStep past 0.
                if (!callbackSent) {
                    callbackSent = true;
                    GameContext.prepare(
                            () -> onFirstPhaseDone(),
                            () -> this.advanceLoadStep()
                    );
                } else if (stageReady) {
                    loadStep++;
                }
                break;
            case 1:
                if (!resourcesQueued) {
                    resourcesQueued = true;
                    this.queuePlayAtlas(loader);
                    this.queueGameAtlases(loader);
                    this.queueMusic(loader);
                }

                // update is called every frame; isFinished stays false until all queued assets,
                // including the map queued by startStageLoad, are loaded.
                loader.update();
                if (loader.isFinished()) {
                    loadStep++;
                }
                break;
            case 2:
                // Maps are named Map_<background>_<level within that background>
                int stageNumber = stageIndex;
                // With Level.levelPerBg of 10, stage 23 gives area 22 / 10 + 1 = 3 and index 23 -
                // (30 - 10) = 3, so Map_3_3; stage 20 gives area 2 and index 10, so Map_2_10.
                int areaNumber = (stageNumber - 1) / Level.levelPerBg + 1;
                String mapName = "Map_" + areaNumber + "_" + (stageNumber - (areaNumber * Level.levelPerBg - Level.levelPerBg));
                GameContext.log("LoadingScreen", "get tmx Map: " + mapName);
                // The map was queued in startStageLoad and step 1 waited for isFinished, so it can
                // be read here.
                TiledMap map = loader.getTiledMap(mapName);

                for (SpineData spineData : this.findEnemyTypes(map)) {
                    String atlasName = spineData.getAtlasName();
                    String packName = spineData.getPackName();
                    // An empty pack name means the skeleton's atlas shares its name, so the
                    // single-name loader is used.
                    if (!packName.isEmpty()) {
                        loader.loadSpineDataWithAtlas(atlasName, packName);
                    } else {
                        loader.loadSpineData(atlasName);
                    }
                }

                // These new requests are loaded by the polling in step 3.
                this.queueBackgrounds(map, loader);
                loadStep++;
                break;
            case 3:
                loader.update();
                if (loader.isFinished()) {
                    loadStep++;
                }
                break;
            case 4:
                // Holds the screen for minLoadTime milliseconds after startStageLoad, even when
                // assets finish sooner.
                if (System.currentTimeMillis() - startTime >= minLoadTime) {
                    loadStep++;
                }
                break;
            case 5:
                LevelManager.levelNumber = stageIndex;
                LevelManager.cameraMode = LevelManager.CameraMode.NORMAL;
                // loadStep is not advanced, so this case runs on each frame that update still
                // reaches.
                this.showScreen(GameContext.gameScreen());
                break;
        }
    }

    /**
     * Phase 3: polls the loader twice around a pass-through step, waits out minLoadTime, then
     * opens the game screen with the INFINITY_H camera.
     */
    private void runBonusLoad() {
        switch (loadStep) {
            case 1:
                GameContext.getAssets().update();
                if (GameContext.getAssets().isFinished()) {
                    loadStep++;
                }
                break;
            case 2:
                loadStep++;
                break;
            case 3:
                GameContext.getAssets().update();
                if (GameContext.getAssets().isFinished()) {
                    loadStep++;
                }
                break;
            case 4:
                if (System.currentTimeMillis() - startTime >= minLoadTime) {
                    loadStep++;
                }
                break;
            case 5:
                LevelManager.levelNumber = stageIndex;
                LevelManager.cameraMode = LevelManager.CameraMode.INFINITY_H;
                this.showScreen(GameContext.gameScreen());
                break;
        }
    }

    /**
     * Phase 4: calls GameContext.prepare once, waits for its second callback and for fadeTimer to
     * fall below zero, then shows GameContext.nextScreen.
     */
    private void runTransitionLoad() {
        fadeTimer -= Gdx.graphics.getDeltaTime();

        switch (loadStep) {
            case 1:
                if (!callbackSent) {
                    callbackSent = true;
                    GameContext.prepare(
                            () -> onSecondPhaseDone(),
                            () -> this.advanceAfterFade()
                    );
                } else if (stageReady) {
                    loadStep++;
                }
                break;
            case 2:
                if (fadeTimer < 0) {
                    loadStep++;
                }
                break;
            case 3:
                // Incremented before showScreen, so a later frame reaches no case.
                loadStep++;
                this.showScreen(GameContext.nextScreen);
                break;
        }
    }

    /**
     * Clears assetsReady before the request, so a true value left by an earlier list cannot end
     * runBootStep step 2 early.
     */
    private void loadAssetFile(String fileName) {
        assetsReady = false;
        loadProgress = 0;
        GameContext.platform().loadAssetList(fileName, this.loadListener);
    }

    /**
     * Same reset, but with the caller's listener, which decides whether assetsReady is ever set.
     */
    private void loadAssetFileWith(String fileName, final AdConfig.Listener listener) {
        assetsReady = false;
        loadProgress = 0;
        GameContext.platform().loadAssetList(fileName, listener);
    }

    private void updateLoadingText() {
        dotTimer += Gdx.graphics.getDeltaTime() * 4;

        if (dotTimer >= 3) {
            dotTimer = 0;
        }

        progress = GameContext.getAssets().getAssets().getProgress();

        // While a stage loads, asset progress fills 30% and the minimum load time the rest
        if (loadPhase == 2 || loadPhase == 3) {
            progress *= 0.3f;

            // Only a raw asset progress of 1 reaches 0.3, so the time share is added after assets
            // are done. With minLoadTime 2000 ms and 1000 ms elapsed, progress is 0.3 + 0.5 * 0.7
            // = 0.65.
            if (progress >= 0.3f) {
                long elapsed = System.currentTimeMillis() - startTime;
                // Clamping elapsed keeps the time ratio at most 1, so progress tops out at 1.
                if (elapsed > minLoadTime) {
                    elapsed = (long) minLoadTime;
                }
                float timeRatio = elapsed / minLoadTime;
                progress += timeRatio * 0.7f;
            }
        }

        String dots = "";
        // Runs as many times as the smallest whole number not below dotTimer: 0 gives no dots, 0.5
        // gives one and 2.5 gives three.
        for (int i = 0; i < dotTimer; i++) {
            dots += ".";
        }
        loadingLabel.setText("LOADING" + dots);
    }

    /**
     * Collects the spine data for the objects in the map's Enemies layer, each entry once. Objects
     * whose name SpineData.find does not resolve are skipped, and a map with no such layer gives
     * an empty array.
     */
    Array<SpineData> findEnemyTypes(TiledMap map) {
        Array<SpineData> result = new Array<>();
        MapLayer savedMap = map.getLayers().get("Enemies");
        if (savedMap == null) {
            return result;
        }
        for (MapObject obj : savedMap.getObjects()) {
            SpineData data = SpineData.find(obj.getName());
            // contains with identity true compares references, so each SpineData instance is added
            // once.
            if (data != null && !result.contains(data, true)) {
                result.add(data);
            }
        }
        return result;
    }

    /**
     * Starts phase 0, the boot asset list, at step 1.
     */
    public void prepareDefaultStage() {
        loadStep = 1;
        loadPhase = 0;
    }

    /**
     * Starts phase 1, the menu load, at step 1.
     */
    public void prepareNextStage() {
        loadStep = 1;
        loadPhase = 1;
    }

    /**
     * autoContinue true makes stage step 0 wait for GameContext.prepare before assets are queued.
     */
    public void initStage(int stage) {
        this.startStageLoad(stage, true);
    }

    public void startStageLoad(int stage, boolean autoContinue) {
        loadStep = 0;
        loadPhase = 2;
        // When autoContinue is false both flags start true, so step 0 neither calls prepare nor
        // waits.
        callbackSent = !autoContinue;
        stageReady = !autoContinue;
        stageIndex = stage;
        Logger.debug("initStage level " + stage);

        // The output file name follows the stage number, e.g. map12.txt for stage 12.
        AssetLoader.setOutputFileName("map" + stage + ".txt");

        startTime = System.currentTimeMillis();
        // On WebGL the stage's asset list is requested too; its listener is empty, and the stage
        // phase never reads assetsReady.
        if (Gdx.app.getType() == Application.ApplicationType.WebGL) {
            loadStep = 0;
            this.loadAssetFileWith("assets-map" + stage + ".txt", new AdConfig.Listener() {
                @Override
                public void onFileLoaded() {
                }
            });
        }
        GameContext.getAssets().loadAtlas("object");
        int levelNumber = stageIndex;
        int areaNumber = (levelNumber - 1) / Level.levelPerBg + 1;
        String mapName = "Map_" + areaNumber + "_" + (levelNumber - (areaNumber * Level.levelPerBg - Level.levelPerBg));
        GameContext.log("LoadingScreen", "get tmx Map: " + mapName);
        // Queued here, before phase 2 runs, so step 1's polling also loads the map that step 2
        // reads.
        GameContext.getAssets().loadTiledMap(mapName);
    }

    /**
     * Creates the textures and the font directly, not through AssetLoader, so the loading screen
     * needs nothing from the queued loads.
     */
    void buildLoadingUi() {
        for (int i = 0; i < 5; i++) {
            FileHandle fileHandle = Gdx.files.internal("loading/loading_" + (i + 4) + ".jpg");
            Texture texture = new Texture(fileHandle);
            TextureRegion textureRegion = new TextureRegion(texture);
            this.loadingImages[i] = new TextureRegionDrawable(textureRegion);
        }
        // MathUtils.random(4, 8) includes both ends, matching the five files loaded above.
        String backgroundImage = "loading/loading_" + MathUtils.random(4, 8) + ".jpg";
        Texture backgroundImageRegion = new Texture(backgroundImage);
        this.loadingImage = new Image(backgroundImageRegion);
        this.loadingImage.setOrigin(Align.center);
        this.loadingImage.setPosition(ScreenSize.getWorldWidth2() / 2f, ScreenSize.getWorldHeight2() / 2f, Align.center);

        rootGroup.addActor(this.loadingImage);

        FileHandle fontAtlasFile = Gdx.files.internal("bitmapFont/font.atlas");
        TextureAtlas fontAtlas = new TextureAtlas(fontAtlasFile);
        FileHandle fontFile = Gdx.files.internal("bitmapFont/font_stroke_nc4.fnt");
        TextureAtlas.AtlasRegion fontRegion = fontAtlas.findRegion("font_stroke_nc4");
        BitmapFont loadingFont = new BitmapFont(fontFile, fontRegion);
        Color textColor = Color.WHITE;
        Label.LabelStyle labelStyle = new Label.LabelStyle(loadingFont, textColor);
        this.loadingLabel = new Label("LOADING...", labelStyle);
        // Centred horizontally, 90 world units above the bottom.
        this.loadingLabel.setPosition(ScreenSize.getWorldWidth2() / 2f, 90, Align.center);
        this.loadingLabel.setAlignment(Align.center | Align.left);
        rootGroup.addActor(this.loadingLabel);
    }

    @Override
    public void dispose() {
    }

    @Override
    public void hide() {
        super.hide();
        // Appending null; marks leaving this screen in the history reported to the platform.
        GameContext.screenHistory += "null;";
        GameContext.platform().setCustomKey("currentScreen", GameContext.screenHistory);
    }

    void randomizeBackground() {
        if (this.loadingImage == null) {
            return;
        }
        // 4 to 8 inclusive, so randomIndex - 4 is always a valid slot 0 to 4 of loadingImages.
        int randomIndex = MathUtils.random(4, 8);
        Drawable newDrawable = this.loadingImages[randomIndex - 4];
        if (newDrawable != null) {
            this.loadingImage.setDrawable(newDrawable);
        }
    }

    @Override
    public void resize(int width, int height) {
        // The platform is told before the base class applies the new size.
        GameContext.platform().onResize();
        super.resize(width, height);
    }

    @Override
    public void initScreen() {
        GameContext.platform().setCustomKey("current_screen", "loadingScreen");
        GameContext.platform().log("loading init");
        // Attaches the loading UI to the UI layer so it is drawn while steps run.
        ScreenSize.addToLayer(RenderLayer.ui, this.rootGroup);
        GameContext.data().profile.isCheckCustomKey = LevelConfig.isCheckCustomKey();
    }

    @Override
    public void show() {
        super.show();
        this.randomizeBackground();

        GameContext.screenHistory += "loadingScreen;";
        GameContext.platform().setCustomKey("currentScreen", GameContext.screenHistory);
    }

    @Override
    public void update() {
        // Phase 0 returns early, so the label and progress are not refreshed during the boot step.
        if (loadPhase == 0) {
            // The current phase is reported to the platform on every frame, so the last value sent
            // names the phase that was running.
            GameContext.platform().setCustomKey("stage_loading", 0);
            this.runBootStep();
            return;
        }
        if (loadPhase == 1) {
            GameContext.platform().setCustomKey("stage_loading", 1);
            this.runMenuLoad();
        } else if (loadPhase == 2) {
            GameContext.platform().setCustomKey("stage_loading", 2);
            this.runStageLoad();
        } else if (loadPhase == 3) {
            GameContext.platform().setCustomKey("stage_loading", 3);
            this.runBonusLoad();
        } else if (loadPhase == 4) {
            GameContext.platform().setCustomKey("stage_loading", 4);
            this.runTransitionLoad();
        }

        this.updateLoadingText();
    }
}
