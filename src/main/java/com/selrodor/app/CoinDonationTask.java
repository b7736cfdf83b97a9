/*
 * Main-thread result of a coin request. A null error text means success: the coins given are
 * raised by the task's count (at most 2 per video), the counts are redrawn and a toast confirms it.
 * Otherwise the error goes to handleLoginError.
 */
package com.selrodor.app;

public class CoinDonationTask implements Runnable {
    public final SourceLoadTask task;
    public final String errorText;

    public CoinDonationTask(SourceLoadTask task, String errorText) {
        this.task = task;
        this.errorText = errorText;
    }

    @Override
    public void run() {
        if (errorText != null) {
            task.activity.handleLoginError(errorText);
            return;
        }
        task.activity.coinsGiven = Math.min(2, task.activity.coinsGiven + task.index);
        task.activity.refreshActionCounts();
        task.activity.showToast("投币成功 +" + task.index);
    }
}
