/*
 * Runs the Android launcher under Robolectric with ad unit ids written to its shared preferences
 * and checks the mediation adapter it builds. The tests cover loading after start, what the show
 * callbacks report for rewarded and interstitial ads, and the app-open ad on a return to the
 * foreground. They also cover failover through a comma-separated id chain with a retry on the
 * libGDX Timer, revenue reports, and the remove-ad flag. Each test launches a fresh activity and
 * closes ads by dismissing Robolectric's latest dialog and idling the main looper. Some tests put
 * the launcher's platform into GameContext by reflection and run its queued runnables by hand to
 * check the game-thread wrappers.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import app.game.GameContext;
import app.game.MainGame;
import com.badlogic.gdx.utils.Timer;
import com.core.model.Session;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ads as AndroidLauncher creates them, against the stand-in SDK; "no such unit" is an id it can't serve.
 * The launcher's game is made but never created: that needs GL, which Robolectric lacks (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class AdmobMediationTest {
    /**
     * Every callback and listener in a test appends a string here, and the asserts compare the
     * whole list in order.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Records a show answer as "success,extra"; a rewarded video watched to its reward gives
     * "true,false".
     */
    private final ShowCallback record = (success, extra) -> results.add(success + "," + extra);
    private AndroidLauncher launcher;
    private ActivityController<AndroidLauncher> controller;

    /**
     * The three comma-separated id lists are written with commit, which writes synchronously,
     * before the activity is built. Robolectric's setup then takes the activity through create,
     * start and resume.
     */
    private MediationAdapter launch(String bannerIds, String fullscreenIds, String videoIds) {
        RuntimeEnvironment.getApplication().getSharedPreferences("ads", Context.MODE_PRIVATE).edit()
                .putString("ADMOB_BANNER_IDS", bannerIds)
                .putString("ADMOB_FULLSCREEN_IDS", fullscreenIds)
                .putString("ADMOB_VIDEO_IDS", videoIds)
                .commit();
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        // The launcher's adapter; a second launch in one test replaces both launcher fields.
        return launcher.ads;
    }

    /** Runs the main looper until done holds; the SDK starts on a thread of its own. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about 5 seconds, and idles the main looper each
        // time so work posted from the SDK thread runs. The final assert fails the test if done
        // never holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void closeAd() {
        // The latest dialog is taken as the ad on screen. Dismissing it and idling delivers its
        // close callbacks.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a declared field, private or not, for reflective reads and writes; static fields take
     * a null target.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** What MainGame.create does first through GameContext.init: GameContext gets the launcher's Platform. */
    private void handPlatformToGameContext() throws ReflectiveOperationException {
        // Reads the platform from the launcher's MainGame and stores it in GameContext's static
        // field.
        field(GameContext.class, "platform").set(null, field(MainGame.class, "platform").get(launcher.getApplicationListener()));
    }

    /** What the game's thread does first in every frame. */
    private void runGameThread() {
        // Runs, then clears, the runnables queued for the game thread, because the game is never
        // created and no frame takes them.
        launcher.getRunnables().forEach(Runnable::run);
        launcher.getRunnables().clear();
    }

    @Test
    public void consentAndSdkStartLoadEveryChain() throws InterruptedException {
        MediationAdapter ads = launch("banner", "inter", "video");
        // Interstitial and rewarded are awaited together. The app-open ad and a single banner view
        // in the container are then checked at once.
        await(() -> ads.isInterstitialReady() && ads.isRewardedReady());
        assertTrue(ads.isAppOpenReady());
        assertEquals(1, launcher.bannerContainer.getChildCount());
    }

    @Test
    public void showRewardedAnswersAfterTheRewardOrOnADismissWithoutIt() throws InterruptedException {
        MediationAdapter ads = launch("banner", "inter", "video");
        await(ads::isRewardedReady);
        ads.showRewarded(record);
        // Idling 20 seconds of looper time lets the rewarded ad reach its reward before the close,
        // so the answer is true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        closeAd();
        assertEquals(List.of("true,false"), results);

        await(ads::isRewardedReady);
        ads.showRewarded(record);
        // This time the ad is closed at once, before the reward, and the answer is false.
        closeAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(List.of("true,false", "false,false"), results);
    }

    @Test
    public void aReturnToTheForegroundShowsTheLoadedAppOpenAdAndItsDismissalLoadsAnother() throws InterruptedException {
        MediationAdapter ads = launch("banner", "inter", "video");
        ads.setRevenueListener((value, currency, slot) -> {
            // Only app-open revenue is recorded, so each app-open ad shown adds one entry.
            if (slot.equals("appopen")) results.add(slot);
        });
        await(ads::isAppOpenReady);
        assertEquals(List.of(), results); // the first start found none yet
        // A full background and foreground cycle of the activity shows the loaded app-open ad.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("appopen"), results);
        closeAd();
        await(ads::isAppOpenReady);
        // runAfterAppOpen first shows the loaded app-open ad, which adds a second revenue entry,
        // and runs the runnable only once that ad is closed.
        ads.runAfterAppOpen(() -> results.add("after"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("appopen", "appopen"), results);
        closeAd();
        assertEquals(List.of("appopen", "appopen", "after"), results);
    }

    @Test
    public void showInterstitialAnswersOnceShownAndItsRevenueReachesTheListener() throws InterruptedException {
        MediationAdapter ads = launch("banner", "inter", "video");
        await(ads::isInterstitialReady);
        ads.setRevenueListener((value, currency, slot) -> results.add(value + " " + currency + " " + slot));
        ads.showInterstitial(record);
        closeAd();
        // The revenue entry arrives before the close answer.
        assertEquals(List.of("1500.0 USD inter", "true,false"), results);
    }

    @Test
    public void withNothingLoadedBothShowsAnswerFalseAtOnce() throws InterruptedException {
        MediationAdapter ads = launch("no such unit", "no such unit", "no such unit");
        // A task on the Timer shows that the failing chains have finished and scheduled their
        // retry.
        await(() -> !Timer.instance().isEmpty());
        ads.showInterstitial(record);
        ads.showRewarded(record);
        // Both answer false right away, with no looper idling.
        assertEquals(List.of("false,false", "false,false"), results);
    }

    @Test
    public void gameContextsWrappersAnswerOnTheGameThreadAfterTheAds() throws Exception {
        MediationAdapter ads = launch("banner", "inter", "video");
        handPlatformToGameContext();
        await(() -> ads.isInterstitialReady() && ads.isRewardedReady());
        // The first runnable runs when the ad shows. The second one, like the rewarded answer, is
        // queued for the game thread.
        GameContext.showInterstitial(() -> results.add("shown"), () -> results.add("done"));
        closeAd();
        GameContext.showRewardedVideo(watched -> results.add("watched " + watched));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        closeAd();
        assertEquals(List.of("shown"), results);
        // Running the queue delivers the interstitial's close and the rewarded answer, in the
        // order they were queued.
        runGameThread();
        assertEquals(List.of("shown", "done", "watched true"), results);
    }

    @Test
    public void withNothingLoadedGameContextsRewardedWrapperAnswersFalse() throws Exception {
        launch("no such unit", "no such unit", "no such unit");
        handPlatformToGameContext();
        await(() -> !Timer.instance().isEmpty());
        GameContext.showRewardedVideo(watched -> results.add("watched " + watched));
        // Even the false answer reaches the caller only through the game-thread queue.
        runGameThread();
        assertEquals(List.of("watched false"), results);
    }

    @Test
    public void aFailingUnitPassesToTheNextAndTheLastSchedulesItsRetry() throws InterruptedException {
        // Each chain starts with a unit that fails. Banner and interstitial fall through to their
        // second id, while both video ids fail and leave a retry on the Timer.
        MediationAdapter ads = launch("no such unit,banner", "no such unit,inter", "no such unit,no such unit 2");
        await(ads::isInterstitialReady);
        assertEquals(1, launcher.bannerContainer.getChildCount());
        assertFalse(ads.isRewardedReady());
        assertFalse(Timer.instance().isEmpty());
    }

    @Test
    public void removeAdInTheGamesSavedDataTurnsBannerAndAppOpenOff() throws Exception {
        launch("banner", "inter", "video"); // sets Gdx.app, where GameContext saves
        // A default session with removeAd set goes into GameContext's static data by reflection
        // and is saved, so the next launch reads it.
        Session saved = Session.ofDefault();
        saved.profile.removeAd = true;
        field(GameContext.class, "data").set(null, saved);
        GameContext.saveData();
        // The second launch still loads interstitial and rewarded, but neither an app-open ad nor
        // a banner.
        MediationAdapter ads = launch("banner", "inter", "video");
        await(() -> ads.isInterstitialReady() && ads.isRewardedReady());
        assertFalse(ads.isAppOpenReady());
        assertEquals(0, launcher.bannerContainer.getChildCount());
    }
}
