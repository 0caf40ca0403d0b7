package com.game;

import com.badlogic.gdx.utils.Timer;

/**
 * Timer task that hands the reload over to the Android UI thread.
 */
class RewardedRetryTask extends Timer.Task
{
    final RewardedLoadHandler handler;
    RewardedRetryTask(RewardedLoadHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        // Reload must be executed in the Android UI thread, NOT gdx render thread
        handler.slot.owner.activity.runOnUiThread(new RewardedRetryRunnable(this));
    }

}
