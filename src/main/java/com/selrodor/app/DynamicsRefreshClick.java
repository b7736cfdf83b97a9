/*
 * Load-more click: asks for the next page only when no load is running and more pages remain, so
 * repeat taps are ignored.
 */
package com.selrodor.app;

public class DynamicsRefreshClick implements android.view.View.OnClickListener {
    public final DynamicsActivity activity;
    public DynamicsRefreshClick(DynamicsActivity a) { activity = a; }
    @Override public void onClick(android.view.View v) { if (!activity.loading && activity.hasMore) activity.loadDynamics(false); }
}
