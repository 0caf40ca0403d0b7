package com.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The Android start. It owns the banner container and the ads, configured from the app's own
 * settings ("ads" shared preferences: ADMOB_BANNER_IDS, ADMOB_FULLSCREEN_IDS, ADMOB_VIDEO_IDS).
 */
public class AndroidLauncher extends Activity {
    /**
     * Runs when an app open ad has closed, failed to show, or was not available.
     */
    public interface CompletionCallback {
        void onComplete();
    }

    FrameLayout bannerContainer;
    MediationAdapter ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bannerContainer = new FrameLayout(this);
        setContentView(bannerContainer);
        ads = new AdmobMediation();
        ads.initialize(this, getSharedPreferences("ads", MODE_PRIVATE)::getString, bannerContainer, true);
    }
}
