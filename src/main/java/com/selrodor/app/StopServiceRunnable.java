/*
 * Tries to toggle playback and clears resumeAfterStart when the toggle succeeds. Background play is
 * turned off and BgPlayService is stopped in either case.
 */
package com.selrodor.app;

public class StopServiceRunnable implements Runnable {
    public final PlayStateListener host;

    public StopServiceRunnable(PlayStateListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.activity.tryTogglePlayback()) {
            host.activity.resumeAfterStart = false;
        }
        SettingsStore.setBgPlay(host.activity, false);
        BgPlayService.stop(host.activity);
    }
}
