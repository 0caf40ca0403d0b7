package com.game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.function.Consumer;

import app.game.Platform;

/**
 * The Platform of the Android start. Ads go to the launcher's MediationAdapter, whose answers the
 * game gets on its own thread. Analytics and crash keys go to the Android log, rating opens the
 * app's store page, and asset lists are read from the app's assets.
 */
public class AndroidPlatform implements Platform {
    private static final String TAG = "Platform";
    private final Activity activity;
    private final MediationAdapter ads;
    private volatile long lastAdTime = TimeUtils.millis();

    public AndroidPlatform(Activity activity, MediationAdapter ads) {
        this.activity = activity;
        this.ads = ads;
    }

    /**
     * The adapter answers on the UI thread, or at once on the caller's when no ad is loaded.
     */
    private void answer(boolean shown, Runnable onGameThread) {
        if (shown) {
            lastAdTime = TimeUtils.millis();
        }
        Gdx.app.postRunnable(onGameThread);
    }

    @Override
    public boolean isVideoReady() {
        return ads.isRewardedReady();
    }

    @Override
    public void showRewardedVideo(Consumer<Boolean> onDone) {
        ads.showRewarded((rewarded, extra) -> answer(rewarded, () -> onDone.accept(rewarded)));
    }

    @Override
    public boolean isAdReady() {
        return ads.isInterstitialReady();
    }

    /**
     * The adapter answers once the interstitial is on screen, so onClosed runs then.
     */
    @Override
    public void showAd(Runnable onClosed) {
        ads.showInterstitial((shown, extra) -> answer(shown, onClosed));
    }

    /**
     * The launcher has started the ads already.
     */
    @Override
    public void loadAds(Runnable onLoaded) {
        Gdx.app.postRunnable(onLoaded);
    }

    @Override
    public void requestInterstitial(boolean allowed, boolean immediate) {
        if (allowed) {
            showAd(() -> {});
        }
    }

    @Override
    public float secondsSinceLastAd() {
        return (TimeUtils.millis() - lastAdTime) / 1000f;
    }

    @Override
    public void updateBanner(boolean visible, boolean immediate) {
        ads.showBanner(visible, immediate);
    }

    @Override
    public void setCustomKey(String key, Object value) {
        Log.d(TAG, "key " + key + "=" + value);
    }

    @Override
    public void log(String message) {
        Log.i(TAG, message);
    }

    @Override
    public void openStoreRate() {
        openStorePage();
    }

    @Override
    public void openReview() {
        openStorePage();
    }

    private void openStorePage() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
