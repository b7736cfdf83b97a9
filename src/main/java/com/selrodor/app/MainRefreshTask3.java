/*
 * Runnable wrapper that calls MainActivity.reload each time it runs.
 */
package com.selrodor.app;

/** 调用 MainActivity.reload()。 */
public class MainRefreshTask3 implements Runnable {
    public final MainActivity activity;
    public MainRefreshTask3(MainActivity activity) { this.activity = activity; }
    @Override public void run() {
        activity.reload();
    }
}
