/*
 * On a selected index, stores it through SettingsStore.setDmSpeed and then asks the play activity
 * to update its overlay insets.
 */
package com.selrodor.app;

public class PlayCallbackListener implements IndexCallback {
    public final PlayActivity activity;

    public PlayCallbackListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int index) {
        SettingsStore.setDmSpeed(activity, index);
        activity.updateOverlayInsets();
    }
}
