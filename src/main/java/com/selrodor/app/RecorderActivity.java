/*
 * Voice recorder screen: records AAC audio into recordDir, lists the recordings newest first and
 * plays, renames, deletes or transcribes them (speech-to-text through SpeechUtils, saved as a
 * .txt note beside the recording).
 */
package com.selrodor.app;

// MEMBERS-ONLY

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecorderActivity extends Activity {
    public File recordDir;
    public List recordings = new ArrayList();
    public File playingFile;
    public TextView statusText;
    public TextView timeText;
    public TextView tipText;
    public boolean recording;
    public long startTime;
    public Handler handler;

    public static String stripExtension(String name) {
        return name;
    }

    public void releasePlayer() {
    }

    public void loadRecordings() {
    }

    public void toggleRecording() {
    }

    public void togglePlayback(File file) {
    }

    public void showRecordingMenu(File file) {
    }

    public void transcribe(File file) {
    }

    public void showRenameDialog(File file) {
    }

    public void confirmDelete(File file) {
    }

    public void showSpeechSettings() {
    }

    public void showRecognitionResult(File file, String text) {
    }
}
