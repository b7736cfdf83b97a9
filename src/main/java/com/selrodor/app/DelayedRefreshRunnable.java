/*
 * Second stage of DelayedRefreshTask: runs on the main handler and refreshes the activity's list
 * at the position its parent captured.
 */
package com.selrodor.app;

public class DelayedRefreshRunnable implements Runnable {
                public final DelayedRefreshTask parent;
                public DelayedRefreshRunnable(DelayedRefreshTask p) { parent = p; }
                @Override public void run() {
                    parent.activity.refreshList(parent.list, parent.position);
                }
            }
