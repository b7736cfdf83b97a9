/*
 * Index callback that saves the chosen index through setDmDensity, then has the player recompute
 * its overlay insets.
 */
package com.selrodor.app;

public class PlayCommandListener implements IndexCallback {
    public final PlayActivity activity;

    public PlayCommandListener(PlayActivity activity) {
        this.activity = activity;
    }

    public void onSelected(int index) {
        SettingsStore.setDmDensity(activity, index);
        activity.updateOverlayInsets();
    }
}
