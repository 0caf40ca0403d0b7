/*
 * The bridge from the game to what the device or backend provides: ads, analytics, crash keys,
 * the store, asset lists and dates. GameContext holds the one in use.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import config.AdConfig;

public interface Platform {
    boolean isVideoReady();

    /**
     * Shows a rewarded video; onDone gets whether it was watched to the end.
     */
    void showRewardedVideo(Consumer<Boolean> onDone);

    /**
     * Whether an interstitial is ready.
     */
    boolean isAdReady();

    /**
     * Shows an interstitial; onClosed runs once it is gone, or at once when none can show.
     */
    void showAd(Runnable onClosed);

    void loadAds(Runnable onLoaded);

    /**
     * Asks for an interstitial at the next chance, if allowed.
     */
    void requestInterstitial(boolean allowed, boolean immediate);

    float secondsSinceLastAd();

    void updateBanner(boolean visible, boolean immediate);

    // Analytics go to the log on every platform.

    default void logEvent(String name) {
        log("event " + name);
    }

    default void logEvent(String name, ObjectMap<String, ?> params) {
        log("event " + name + " " + params);
    }

    default void setUserProperty(String name, Object value) {
        log("property " + name + "=" + value);
    }

    default void logRate(int stars, int level) {
        log("rate " + stars + " stars at level " + level);
    }

    void setCustomKey(String key, Object value);

    void log(String message);

    void openStoreRate();

    void openReview();

    /**
     * Reads a list of asset paths from the assets, then calls listener.onFileLoaded.
     */
    default void loadAssetList(String file, AdConfig.Listener listener) {
        FileHandle list = Gdx.files.internal(file);
        log(file + ": " + (list.exists() ? list.readString().split("\n").length + " entries" : "missing"));
        listener.onFileLoaded();
    }

    /**
     * The path an asset is served under.
     */
    default String resolvePath(String path) {
        return path;
    }

    default void onResize() {
    }

    /**
     * Whole calendar days, in the default time zone, from the day of one time to the day of the
     * other, both in ms (without java.time, which Android has only from API 26).
     */
    default long daysBetween(long later, long earlier) {
        TimeZone zone = TimeZone.getDefault();
        long day = TimeUnit.DAYS.toMillis(1);
        return (later + zone.getOffset(later)) / day - (earlier + zone.getOffset(earlier)) / day;
    }
}
