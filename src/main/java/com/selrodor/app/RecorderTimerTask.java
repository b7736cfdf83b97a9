/*
 * Recording clock that, while the activity is recording, shows the elapsed time as mm:ss and
 * re-posts itself every 500 ms.
 */
package com.selrodor.app;

public class RecorderTimerTask implements Runnable {
    public final RecorderActivity activity;

    public RecorderTimerTask(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Once recording stops, the task returns without re-posting, which ends the loop.
        if (!activity.recording) return;
        // Example: 150 seconds shows 02:30; past 99 minutes the minutes field grows to three
        // digits.
        int elapsed = (int) ((System.currentTimeMillis() - activity.startTime) / 1000L);
        activity.timeText.setText(String.format("%02d:%02d", elapsed / 60, elapsed % 60));
        activity.handler.postDelayed(this, 500L);
    }
}
