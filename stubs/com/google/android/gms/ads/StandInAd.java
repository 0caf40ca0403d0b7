// Part of the Google Mobile Ads stand-in (the SDK is not served by any registry): its ad server and
// its full-screen show, shared by the interstitial, rewarded and app open ads. No network.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public abstract class StandInAd {
    /** What an impression earns, in micros of the currency. */
    static final AdValue IMPRESSION = new AdValue(1500, "USD");
    /** How long a rewarded ad plays before its reward is earned. */
    static final long PLAY_MILLIS = 15000;

    private FullScreenContentCallback contentCallback;
    private OnPaidEventListener paidListener;

    /**
     * Answers a load on the main looper. An ad unit id of letters, digits, '_', '-' and '/' is
     * served; any other (blank, or with a space such as " b" from "a, b") names no unit and fails.
     */
    public static void answer(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.matches("[\\w/-]+")) {
                loaded.run();
            } else {
                failed.accept(new LoadAdError("Invalid ad unit id: " + adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    /**
     * Shows the ad as a full-screen dialog until the user closes it. A reward, if given, is earned
     * once the ad has played PLAY_MILLIS; closing it earlier earns nothing.
     */
    protected void present(Activity activity, Runnable reward) {
        Handler handler = new Handler(Looper.getMainLooper());
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setOnDismissListener(d -> {
            if (reward != null) {
                handler.removeCallbacks(reward);
            }
            if (contentCallback != null) {
                contentCallback.onAdDismissedFullScreenContent();
            }
        });
        dialog.show();
        if (contentCallback != null) {
            contentCallback.onAdShowedFullScreenContent();
        }
        if (paidListener != null) {
            paidListener.onPaidEvent(IMPRESSION);
        }
        if (reward != null) {
            handler.postDelayed(reward, PLAY_MILLIS);
        }
    }
}
