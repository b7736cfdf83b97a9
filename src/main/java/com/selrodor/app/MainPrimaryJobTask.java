/*
 * Runs the main screen's primary background job and swallows any Throwable, so a failure there
 * cannot crash the thread that runs it.
 */
package com.selrodor.app;

public class MainPrimaryJobTask implements Runnable {
    public final MainActivity activity;

    public MainPrimaryJobTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.backgroundJobs.runPrimary();
        } catch (Throwable ignored) {}
    }
}
