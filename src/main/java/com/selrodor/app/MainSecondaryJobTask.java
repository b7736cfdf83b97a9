/*
 * Runs the main screen's secondary background job and swallows any Throwable, so a failure there
 * cannot crash the thread that runs it.
 */
package com.selrodor.app;

public class MainSecondaryJobTask implements Runnable {
    public final MainActivity activity;

    public MainSecondaryJobTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.backgroundJobs.runSecondary();
        } catch (Throwable ignored) {}
    }
}
