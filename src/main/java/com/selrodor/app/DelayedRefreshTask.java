/*
 * First stage of a two-step refresh: when run, it schedules DelayedRefreshRunnable on the main
 * handler 260 ms later with the captured list and position.
 */
package com.selrodor.app;

import java.util.ArrayList;

public class DelayedRefreshTask implements Runnable {
            public final PlayActivity activity;
            public final ArrayList list;
            public final int position;
            public DelayedRefreshTask(PlayActivity a, ArrayList l, int p) { activity = a; list = l; position = p; }
            @Override public void run() {
                activity.mainHandler.postDelayed(new DelayedRefreshRunnable(this), 260L);
            }
        }
