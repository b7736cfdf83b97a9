/*
 * Saves the chosen index as the dm alpha setting through AppSettings, then has the play screen
 * update its overlay insets.
 */
package com.selrodor.app;

public class PlayProgressListener implements IndexCallback {
    public final PlayActivity activity;

    public PlayProgressListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int index) {
        SettingsStore.setDmAlpha(activity, index);
        activity.updateOverlayInsets();
    }
}
