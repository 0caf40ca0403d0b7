/*
 * The bridge from the game to what the device or backend provides: ads, analytics, crash keys,
 * the store, asset lists and dates. GameContext holds the one in use.
 */
package app.game;

import com.badlogic.gdx.utils.ObjectMap;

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

    void logEvent(String name);

    void logEvent(String name, ObjectMap<String, ?> params);

    void setUserProperty(String name, Object value);

    void logRate(int stars, int level);

    void setCustomKey(String key, Object value);

    void log(String message);

    void openStoreRate();

    void openReview();

    /**
     * Reads a list of asset paths, then calls listener.onFileLoaded.
     */
    void loadAssetList(String file, AdConfig.Listener listener);

    /**
     * The path an asset is served under.
     */
    String resolvePath(String path);

    void onResize();

    /**
     * Whole calendar days from the day of one time to the day of the other, both in ms.
     */
    long daysBetween(long later, long earlier);
}
