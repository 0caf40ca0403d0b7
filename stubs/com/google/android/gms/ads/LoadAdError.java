// Stand-in for Google Mobile Ads' LoadAdError (the SDK is not served by any registry).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
