/*
 * Advances currentEpisodeIndex by one, resets pageIndex to 0 and restarts playback with the
 * decoder saved in SettingsStore.
 */
package com.selrodor.app;

public class PlayQualityDowngradeTask implements Runnable {
    public final PlayActivity activity;
    public PlayQualityDowngradeTask(PlayActivity a) { this.activity = a; }
    @Override
    public void run() {
        activity.currentEpisodeIndex++;
        activity.pageIndex = 0;
        activity.startPlayback(SettingsStore.getDecoder(activity));
    }
}
