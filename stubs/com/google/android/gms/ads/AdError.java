// Stand-in for Google Mobile Ads' AdError (the SDK is not served by any registry).
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
