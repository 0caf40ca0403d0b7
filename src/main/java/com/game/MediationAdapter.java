/*
 * The launcher calls initialize in onCreate, calls onActivityStarted before showLaunchAppOpen on
 * each start, and forwards onResume and onPause; AndroidPlatform forwards the game's ready checks,
 * shows and banner switches.
 */
package com.game;

import android.app.Activity;
import android.widget.FrameLayout;

import config.AdConfig;

/**
 * The ads of the Android start: banner, interstitial, rewarded and app open ads behind one
 * interface.
 */
public interface MediationAdapter {
    /**
     * The launcher passes the getString of its "ads" shared preferences as config.
     */
    void initialize(Activity activity, AdConfig config, FrameLayout bannerContainer, boolean enableSliding);
    void showLaunchAppOpen(Activity activity);
    void showInterstitial(ShowCallback callback);
    void showRewarded(ShowCallback callback);
    boolean isInterstitialReady();
    boolean isRewardedReady();
    void runAfterAppOpen(Runnable callback);
    boolean isAppOpenReady();
    void showBanner(boolean visible, boolean forceImmediate);
    void onActivityStarted(Activity activity);
    void onResume();
    void onPause();
    int getBannerHeight();
    void setRevenueListener(AdConfig.RevenueCallback revenueListener);
}
