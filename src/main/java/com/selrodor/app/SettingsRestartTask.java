/*
 * Waits 350 ms and then runs RestartMainTask on the UI thread; because it sleeps, it has to run
 * off the main thread.
 */
package com.selrodor.app;

public class SettingsRestartTask implements Runnable {
    public final SettingsActivity activity;

    public SettingsRestartTask(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // An interrupt is swallowed and the restart still goes ahead.
            Thread.sleep(350L);
        } catch (Throwable ignored) {
        }
        activity.runOnUiThread(new RestartMainTask(this));
    }
}
