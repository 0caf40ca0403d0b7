/*
 * Follows a rewarded ad's time on screen. When the ad closes or fails to show, any caller still
 * waiting is told no reward came, and the slot reloads with its original callback. While the ad is
 * up, the slot's ad is cleared and rewardedShowing is raised; dismissal lowers the flag.
 */
package com.game;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class RewardedFullScreenListener extends FullScreenContentCallback
{
    final RewardedLoadHandler handler;

    RewardedFullScreenListener(RewardedLoadHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("ZenAds AdmobMediation", "(Rewarded)" + handler.slot.adUnitId + " onAdDismissedFullScreenContent" );
        // Closing without an earned reward reports failure
        answerNoReward();
        // Reloads through the stored callback, so a failed reload can move the waterfall onward.
        handler.slot.load(handler.callback);
        AdmobMediation.rewardedShowing = false;
    }
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("ZenAds AdmobMediation", "(Rewarded)" + handler.slot.adUnitId + " onAdFailedToShowFullScreenContent" );
        answerNoReward();
        // Cleared so isReady is false until the reload succeeds.
        handler.slot.ad = null;
        handler.slot.load(handler.callback);
    }
    // A caller still waiting on this ad hears that no reward came.
    private void answerNoReward() {
        if (handler.slot.owner.pendingRewardCallback != null) {
            handler.slot.owner.pendingRewardCallback.onResult(false, false);
            handler.slot.owner.pendingRewardCallback = null;
        }
    }
    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("ZenAds AdmobMediation", "(Rewarded)" + handler.slot.adUnitId + " onAdShowedFullScreenContent" );
        // Cleared once on screen so the same ad is not offered twice.
        handler.slot.ad = null;
        AdmobMediation.rewardedShowing = true;
    }
}
