/*
 * Reloads the handler's slot with its callback; InterstitialRetryTask posts it to the UI thread.
 */
package com.game;

class InterstitialRetryRunnable implements Runnable
{
    final InterstitialRetryTask task;
    InterstitialRetryRunnable(InterstitialRetryTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.handler.slot.load(task.handler.callback);
    }

}
