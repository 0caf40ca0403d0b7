// Stand-in for Google Mobile Ads' AdView (the SDK is not served by any registry): a load answers
// through its AdListener, and a loaded banner reports its impression's value.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener paidListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public void loadAd(AdRequest request) {
        StandInAd.answer(adUnitId, () -> {
            adListener.onAdLoaded();
            if (paidListener != null) {
                paidListener.onPaidEvent(StandInAd.IMPRESSION);
            }
        }, adListener::onAdFailedToLoad);
    }
}
