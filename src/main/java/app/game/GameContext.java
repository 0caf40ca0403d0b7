/*
 * Static access to the game's shared services: the saved data (a Session), the UI root, the
 * platform bridge, the asset loader, the game and its screens. init sets them up once the stage
 * exists; the screens are made on first use, so the loading screen, which the home screen's
 * fields ask for, is made first. The Session is kept as JSON in the preferences "def".
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.core.model.Session;

import java.util.function.Consumer;

import app.chapter.ChapterScreen;
import app.chapter.LoadingScreen;
import app.chapter.PlayScreen;
import app.engine.AssetLoader;
import app.engine.BaseScreen;
import app.engine.GameBase;
import app.engine.ScreenSize;
import app.engine.SoundPlayer;
import app.widget.EventBus;
import chapter.HomeScreen;

public class GameContext {
    /**
     * The preferences key under which the Session is saved; the Android ads adapter reads it too.
     */
    private static final String SAVE_KEY = "com.bmb.babybunny";
    private static final Json json = new Json(JsonWriter.OutputType.json);
    private static Session data;
    private static EventBus ui;
    private static Platform platform;
    private static AssetLoader assets;
    private static GameBase game;
    private static LoadingScreen loadingScreen;
    private static HomeScreen homeScreen;
    private static ChapterScreen chapterScreen;
    private static PlayScreen playScreen;

    /**
     * Every screen the loading screen showed or left, each followed by ";".
     */
    public static String screenHistory = "";
    /**
     * Where the loading screen's transition phase goes.
     */
    public static BaseScreen nextScreen;
    public static String version = "1.0";
    public static boolean showVersion;
    /**
     * Screen pixels per stage unit.
     */
    public static float screenScale = 1;

    /**
     * Call after ScreenSize.init: loads the saved Session (or a new one) and makes the asset
     * loader and the UI root, the size of the stage.
     */
    public static void init(GameBase game, Platform platform) {
        GameContext.game = game;
        GameContext.platform = platform;
        SoundPlayer.detectPlatform();
        assets = new AssetLoader();
        data = load();
        ui = new EventBus();
        ui.setSize(ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2());
    }

    /**
     * The saved Session, or a new one when nothing is saved; either way rebalanced.
     */
    static Session load() {
        json.setIgnoreUnknownFields(true);
        String saved = preferences().getString(SAVE_KEY, "");
        Session session = saved.isEmpty() ? Session.ofDefault() : json.fromJson(Session.class, saved);
        session.reBalance();
        return session;
    }

    private static Preferences preferences() {
        return Gdx.app.getPreferences("def");
    }

    public static Session data() {
        return data;
    }

    public static void saveData() {
        // One Preferences for both calls: Android's getPreferences gives a new one each time, and
        // flush writes only what was put through it.
        preferences().putString(SAVE_KEY, json.toJson(data)).flush();
    }

    public static EventBus ui() {
        return ui;
    }

    public static Platform platform() {
        return platform;
    }

    public static AssetLoader getAssets() {
        return assets;
    }

    public static GameBase game() {
        return game;
    }

    public static BaseScreen getScreen() {
        return game.getScreen();
    }

    public static LoadingScreen loadingScreen() {
        if (loadingScreen == null)
            loadingScreen = new LoadingScreen();
        return loadingScreen;
    }

    public static HomeScreen homeScreen() {
        if (homeScreen == null)
            homeScreen = new HomeScreen();
        return homeScreen;
    }

    /**
     * The level select with the sticker box.
     */
    public static ChapterScreen stickerScreen() {
        if (chapterScreen == null)
            chapterScreen = new ChapterScreen();
        return chapterScreen;
    }

    public static PlayScreen gameScreen() {
        if (playScreen == null)
            playScreen = new PlayScreen();
        return playScreen;
    }

    public static void log(String message) {
        platform.log(message);
    }

    public static void log(String tag, String message) {
        platform.log(tag + ": " + message);
    }

    /**
     * onDone gets whether the video was watched.
     */
    public static void showRewardedVideo(Consumer<Boolean> onDone) {
        platform.showRewardedVideo(onDone);
    }

    /**
     * Runs onShown, then shows an interstitial, which runs onDone once it closes.
     */
    public static void showInterstitial(Runnable onShown, Runnable onDone) {
        onShown.run();
        platform.showAd(onDone);
    }

    /**
     * Runs first, then second, which moves the loading screen on.
     */
    public static void prepare(Runnable first, Runnable second) {
        first.run();
        second.run();
    }

    /**
     * Brings the HUD's coin and bullet counts up to date.
     */
    public static void refreshHud() {
        ui.send("hudPlayHandler", "updateCoin", 0, null);
    }

    // Hooks the screens call at fixed points of their flow; only showHome has anything to do.

    public static void onLoadingScreenCreated() {
    }

    public static void onAdsLoaded() {
    }

    public static void resumeGame() {
    }

    public static void popupClosed() {
    }

    public static void nextPopup() {
    }

    /**
     * Fades the home screen's buttons back in once a popup over it closes.
     */
    public static void showHome() {
        homeScreen().fadeInNotices();
    }

    public static void onShopHidden() {
    }
}
