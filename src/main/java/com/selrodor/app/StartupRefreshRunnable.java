/*
 * UI-thread step that StartupCheckRunnable posts after a donate status of 1. It reloads home data,
 * then checks for updates.
 */
package com.selrodor.app;

public class StartupRefreshRunnable implements Runnable {
    public final StartupCheckRunnable startupTask;

    public StartupRefreshRunnable(StartupCheckRunnable startupTask) {
        this.startupTask = startupTask;
    }

    public void run() {
        startupTask.activity.loadHomeData();
        startupTask.activity.checkForUpdates();
    }
}
