// Stand-in for Google Mobile Ads' AdRequest (the SDK is not served by any registry).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
