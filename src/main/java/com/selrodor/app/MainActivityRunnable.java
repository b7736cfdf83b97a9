/*
 * Runnable that hands control back to the main activity's runPending method, so that call can be
 * posted to a handler or executor.
 */
package com.selrodor.app;

public class MainActivityRunnable implements Runnable {
    public final MainActivity activity;

    public MainActivityRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runPending();
    }
}
