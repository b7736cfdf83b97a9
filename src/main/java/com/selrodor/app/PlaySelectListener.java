/*
 * Index callback that saves the chosen index through setDmArea, then has the player recompute its
 * overlay insets.
 */
package com.selrodor.app;

public class PlaySelectListener implements IndexCallback {
    public final PlayActivity activity;

    public PlaySelectListener(PlayActivity activity) {
        this.activity = activity;
    }

    public void onSelected(int index) {
        SettingsStore.setDmArea(activity, index);
        activity.updateOverlayInsets();
    }
}
