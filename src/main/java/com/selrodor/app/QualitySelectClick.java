/*
 * Quality option handler: closes the active dialog, stores the chosen value, updates the label if
 * it exists, then calls restorePlayback.
 */
package com.selrodor.app;

public class QualitySelectClick implements android.view.View.OnClickListener {
    public final PlayActivity activity;
    public final int q;
    public QualitySelectClick(PlayActivity a, int qVal) { activity = a; q = qVal; }
    @Override public void onClick(android.view.View v) {
        activity.activeDialog.dismiss();
        SettingsStore.setQuality(activity, q);
        if (activity.durationView2 != null) activity.durationView2.setText("画质 " + PlayActivity.volumeLevel(q));
        activity.restorePlayback();
    }
}
