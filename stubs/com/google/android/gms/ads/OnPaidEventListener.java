// Stand-in for Google Mobile Ads' OnPaidEventListener (the SDK is not served by any registry).
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
