/*
 * Runnable wrapper that calls MainActivity.reload each time it runs.
 */
package com.selrodor.app;

/** 调用 MainActivity.reload()。 */
public class MainLoginReloadTask implements Runnable {
    public final MainActivity activity;
    public MainLoginReloadTask(MainActivity activity) { this.activity = activity; }
    @Override public void run() {
        activity.reload();
    }
}
