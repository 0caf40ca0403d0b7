package com.game;

import com.badlogic.gdx.utils.Timer;

/**
 * Timer task that hands the reload over to the Android UI thread.
 */
class InterstitialRetryTask extends Timer.Task
{
    final InterstitialLoadHandler handler;
    InterstitialRetryTask(InterstitialLoadHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        // Reload must be executed in the Android UI thread, NOT gdx render thread
        handler.slot.owner.activity.runOnUiThread(new InterstitialRetryRunnable(this));
    }

}
