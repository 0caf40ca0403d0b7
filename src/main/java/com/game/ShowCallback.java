package com.game;

/**
 * Result of an interstitial or rewarded show: success is true once the ad was shown (interstitial)
 * or its reward earned (rewarded). The adapter passes false as extra in every call.
 */
public interface ShowCallback {
    void onResult(boolean success, boolean extra);
}
