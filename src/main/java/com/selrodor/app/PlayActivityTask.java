package com.selrodor.app;

public class PlayActivityTask implements Runnable {
    public final PlayActivity activity;

    public PlayActivityTask(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startPlayback();
    }
}
