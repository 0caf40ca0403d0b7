/*
 * Receives the result of one rewarded load. On success it stores the ad with its full-screen and
 * paid-event listeners. On failure it clears the ad, notifies the waterfall and, for the last slot
 * only, schedules a retry through RewardedRetryTask. It keeps the slot and callback so later
 * reloads repeat the same request.
 */
package com.game;

import android.util.Log;

import com.badlogic.gdx.utils.Timer;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

class RewardedLoadHandler extends RewardedAdLoadCallback {


    final AdmobMediation.RewardedSlot slot;
    final AdmobMediation.LoadCallback callback;

    /**
     * Reports the value in micros with the label "reward".
     */
    private void onPaidEvent(AdValue adValue) {
        if (slot.revenueListener != null) {
            double micros = adValue.getValueMicros();
            Log.d("ZenAds AdmobMediation", "rev reward");
            slot.revenueListener.onRevenue(micros, adValue.getCurrencyCode(), "reward");
        }
    }
    RewardedLoadHandler(AdmobMediation.RewardedSlot slot, AdmobMediation.LoadCallback callback)
    {
        this.slot = slot;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        Log.d("ZenAds AdmobMediation", "(Rewarded)" + slot.adUnitId + " loaded" );
        slot.ad = rewardedAd;
        slot.ad.setFullScreenContentCallback(new RewardedFullScreenListener(this));
        slot.ad.setOnPaidEventListener((adValue) -> this.onPaidEvent(adValue));

    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d("ZenAds AdmobMediation", "(Rewarded)" + slot.adUnitId + " Error " + loadAdError.getMessage());
        slot.ad = null;
        if (callback != null) {
            // Runs before the retry check so the waterfall can move on.
            callback.onFailed();
        }
        if (slot.isLast)
        {
            // Redo last rewarded ad
            slot.retriesLeft--;
            // The retry task posts through the owner's activity, so it is scheduled only while
            // that activity is set; from 10, at most 9 retries occur.
            if (slot.retriesLeft > 0 && slot.owner.activity != null) {
                // Retries 30 seconds later through the libGDX Timer.
                Timer.schedule(new RewardedRetryTask(this), 30);
            }
        }

    }



}
