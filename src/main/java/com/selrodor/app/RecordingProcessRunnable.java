/*
 * Background job that sends one recording to speech recognition with the keys saved in the
 * settings, then hands the result to RecordingDoneRunnable on the UI thread.
 */
package com.selrodor.app;

import java.io.File;

public class RecordingProcessRunnable implements Runnable {
    public final RecorderActivity activity;
    public final File file;

    public RecordingProcessRunnable(RecorderActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void run() {
        // recognizeSpeech never throws; every failure comes back as an error result.
        TranscodeResult result = SpeechUtils.recognizeSpeech(file,
                SettingsStore.getAsrAccessKey(activity), SettingsStore.getAsrSecretKey(activity));
        activity.runOnUiThread(new RecordingDoneRunnable(this, result));
    }
}
