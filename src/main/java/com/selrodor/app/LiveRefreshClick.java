/*
 * Click listener that opens the live screen's quality dialog, passing true to it.
 */
package com.selrodor.app;

public class LiveRefreshClick implements android.view.View.OnClickListener {
    public final LiveActivity activity;
    public LiveRefreshClick(LiveActivity a){ activity=a; }
    @Override public void onClick(android.view.View v) { activity.showQualityDialog(true); }
}
