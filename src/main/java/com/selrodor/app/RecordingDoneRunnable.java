/*
 * Shows the outcome of a speech-to-text job on the recorder screen.
 */
package com.selrodor.app;

import android.app.AlertDialog;

public class RecordingDoneRunnable implements Runnable {
    public final RecordingProcessRunnable processor;
    public final TranscodeResult result;

    public RecordingDoneRunnable(RecordingProcessRunnable processor, TranscodeResult result) {
        this.processor = processor;
        this.result = result;
    }

    @Override
    public void run() {
        // A non-null error takes priority: the status and a dialog show it, and the result text is
        // not displayed.
        if (this.result.error != null) {
            this.processor.activity.statusText.setText("转文字失败");
            new AlertDialog.Builder(this.processor.activity).setTitle("转文字失败").setMessage(this.result.error).setPositiveButton("知道了", null).show();
            return;
        }
        this.processor.activity.statusText.setText("转文字完成");
        // The file comes from the processing runnable, so the text is shown against the recording
        // it came from.
        this.processor.activity.showRecognitionResult(this.processor.file, this.result.text);
    }
}
