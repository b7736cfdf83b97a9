/*
 * Retry task that starts playback again for the stored target, using the owner's info.
 */
package com.selrodor.app;

public class PlayRetryTask implements Runnable {
    public final PlayAudioTrackErrorListener owner;

    public final String target;

    public PlayRetryTask(PlayAudioTrackErrorListener owner, String target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void run() {
        // The retry is skipped if the activity is finishing or destroyed, and it runs only while
        // durationFromInfo is set.
        if (owner.activity.isFinishing()||owner.activity.destroyed) return;
        if (owner.activity.durationFromInfo) owner.activity.startPlayback(target,owner.info);
    }
}
