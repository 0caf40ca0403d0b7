/*
 * Reloads the handler's slot with its callback; RewardedRetryTask posts it to the UI thread.
 */
package com.game;

class RewardedRetryRunnable implements Runnable
{
    final RewardedRetryTask task;
    RewardedRetryRunnable(RewardedRetryTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.handler.slot.load(task.handler.callback);
    }

}
