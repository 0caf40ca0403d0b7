/*
 * The Platform of the desktop game. Ads are a plain stand-in: a rewarded video is always ready
 * and reports a completed view, an interstitial closes at once, banners do nothing. Analytics,
 * crash keys and store requests go to the log. Asset lists are read from the assets folder.
 */
package app.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.TimeUtils;

import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.function.Consumer;

import app.game.Platform;
import config.AdConfig;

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
    public void logEvent(String name) {
        log("event " + name);
    }

    @Override
    public void logEvent(String name, ObjectMap<String, ?> params) {
        log("event " + name + " " + params);
    }

    @Override
    public void setUserProperty(String name, Object value) {
        log("property " + name + "=" + value);
    }

    @Override
    public void logRate(int stars, int level) {
        log("rate " + stars + " stars at level " + level);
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

    @Override
    public void loadAssetList(String file, AdConfig.Listener listener) {
        FileHandle list = Gdx.files.internal(file);
        log(file + ": " + (list.exists() ? list.readString().split("\n").length + " entries" : "missing"));
        listener.onFileLoaded();
    }

    @Override
    public String resolvePath(String path) {
        return path;
    }

    @Override
    public void onResize() {
    }

    @Override
    public long daysBetween(long later, long earlier) {
        ZoneId zone = ZoneId.systemDefault();
        return ChronoUnit.DAYS.between(Instant.ofEpochMilli(earlier).atZone(zone).toLocalDate(),
                Instant.ofEpochMilli(later).atZone(zone).toLocalDate());
    }
}
