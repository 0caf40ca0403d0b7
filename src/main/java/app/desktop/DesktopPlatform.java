/*
 * The Platform of the desktop game. Ads are a plain stand-in: a rewarded video is always ready
 * and reports a completed view, an interstitial closes at once, banners do nothing. Analytics,
 * crash keys and store requests go to the log. Asset lists are read from the assets folder.
 */
package app.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.function.Consumer;

import app.game.Platform;

public class DesktopPlatform implements Platform {
    private static final String TAG = "Platform";
    private long lastAdTime = TimeUtils.millis();

    @Override
    public boolean isVideoReady() {
        return true;
    }

    @Override
    public void showRewardedVideo(final Consumer<Boolean> onDone) {
        lastAdTime = TimeUtils.millis();
        // The callback comes on the next frame, as it would after a real video.
        Gdx.app.postRunnable(() -> onDone.accept(true));
    }

    @Override
    public boolean isAdReady() {
        return true;
    }

    @Override
    public void showAd(Runnable onClosed) {
        lastAdTime = TimeUtils.millis();
        Gdx.app.postRunnable(onClosed);
    }

    @Override
    public void loadAds(Runnable onLoaded) {
        Gdx.app.postRunnable(onLoaded);
    }

    @Override
    public void requestInterstitial(boolean allowed, boolean immediate) {
        log("requestInterstitial " + allowed);
    }

    @Override
    public float secondsSinceLastAd() {
        return (TimeUtils.millis() - lastAdTime) / 1000f;
    }

    @Override
    public void updateBanner(boolean visible, boolean immediate) {
    }

    @Override
    public void setCustomKey(String key, Object value) {
        log("key " + key + "=" + value);
    }

    @Override
    public void log(String message) {
        Gdx.app.log(TAG, message);
    }

    @Override
    public void openStoreRate() {
        log("open store page");
    }

    @Override
    public void openReview() {
        log("open review");
    }
}
