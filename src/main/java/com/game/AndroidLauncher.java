package com.game;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;

import app.game.MainGame;

/**
 * The Android start: the game in libGDX's view, the banner container over it, and the ads,
 * configured from the app's own settings ("ads" shared preferences: ADMOB_BANNER_IDS,
 * ADMOB_FULLSCREEN_IDS, ADMOB_VIDEO_IDS). The game reaches the ads through AndroidPlatform.
 */
public class AndroidLauncher extends AndroidApplication {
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
        ads = new AdmobMediation();
        FrameLayout layout = new FrameLayout(this);
        // Also sets Gdx.app, through which the ads read the saved data.
        layout.addView(initializeForView(new MainGame(new AndroidPlatform(this, ads))));
        bannerContainer = new FrameLayout(this);
        layout.addView(bannerContainer);
        setContentView(layout);
        ads.initialize(this, getSharedPreferences("ads", MODE_PRIVATE)::getString, bannerContainer, true);
    }

    /** Each start: the app open ad shows over this activity, or, while none has loaded, one loads for the next. */
    @Override
    protected void onStart() {
        super.onStart();
        ads.onActivityStarted(this);
        ads.showLaunchAppOpen(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ads.onResume();
    }

    @Override
    protected void onPause() {
        ads.onPause();
        super.onPause();
    }
}
