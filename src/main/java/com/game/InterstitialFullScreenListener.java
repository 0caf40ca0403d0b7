/*
 * Follows an interstitial's time on screen. Once the ad appears, the slot's ad is cleared and the
 * shared interstitialShowing flag is raised. On dismissal or a failed show, the same slot loads
 * again with its original failure callback; dismissal also lowers the flag.
 */
package com.game;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialFullScreenListener extends FullScreenContentCallback
{
    final InterstitialLoadHandler handler;
    InterstitialFullScreenListener(InterstitialLoadHandler handler)
    {
        this.handler = handler;
    }
    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("ZenAds AdmobMediation", "(Inter)" + handler.slot.adUnitId + " onAdDismissedFullScreenContent" );
        // Reloads through the stored callback, so a failure here can move the waterfall onward.
        handler.slot.load(handler.callback);
        AdmobMediation.interstitialShowing = false;
    }
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("ZenAds AdmobMediation", "(Inter)" + handler.slot.adUnitId + " onAdFailedToShowFullScreenContent" );
        handler.slot.ad = null;
        handler.slot.load(handler.callback);
    }
    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("ZenAds AdmobMediation", "(Inter)" + handler.slot.adUnitId + " onAdShowedFullScreenContent" );
        // Cleared once on screen so isReady is false and the same ad is not offered twice.
        handler.slot.ad = null;
        AdmobMediation.interstitialShowing = true;
    }
}
