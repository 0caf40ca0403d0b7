/*
 * Receives the result of one interstitial load for its slot. On success it stores the ad and
 * attaches the full-screen and paid-event listeners. On failure it clears the ad, notifies the
 * waterfall callback and, for the last slot only, schedules a retry through InterstitialRetryTask.
 * The handler keeps the slot and callback so listeners and retries can reload the same slot in the
 * same way.
 */
package com.game;

import android.util.Log;

import com.badlogic.gdx.utils.Timer;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadHandler extends InterstitialAdLoadCallback {


    final AdmobMediation.InterstitialSlot slot;
    final AdmobMediation.LoadCallback callback;

    /**
     * Reports the value in micros with the label "inter".
     */
    private void onPaidEvent(AdValue adValue) {
        if (slot.revenueListener != null) {
            double micros = adValue.getValueMicros();
            Log.d("ZenAds AdmobMediation", "rev inter");
            slot.revenueListener.onRevenue(micros, adValue.getCurrencyCode(), "inter");
        }
    }
    InterstitialLoadHandler(AdmobMediation.InterstitialSlot slot, AdmobMediation.LoadCallback callback)
    {
        this.slot = slot;
        this.callback = callback;
    }
    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        Log.d("ZenAds AdmobMediation", "(Inter)" + slot.adUnitId + " loaded" );
        slot.ad = interstitialAd;
        slot.ad.setFullScreenContentCallback(new InterstitialFullScreenListener(this));
        slot.ad.setOnPaidEventListener((adValue) -> this.onPaidEvent(adValue));
    }
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d("ZenAds AdmobMediation", "(Inter)" + slot.adUnitId + " Error  " + loadAdError.getMessage() );
        slot.ad = null;
        if (callback != null) {
            // The callback runs before the retry check, so the waterfall can advance; slots other
            // than the last never retry themselves.
            callback.onFailed();
        }
        if (slot.isLast)
        {
            // Redo last interstitial
            slot.retriesLeft--;
            if (slot.retriesLeft > 0) {
                // The retry runs 30 seconds later through the libGDX Timer.
                Timer.schedule(new InterstitialRetryTask(this), 30);

            }
        }
    }
}
