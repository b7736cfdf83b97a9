/*
 * Click listener that forwards each tap to the recorder activity's toggleRecording.
 */
package com.selrodor.app;

public class RecorderStopClick implements android.view.View.OnClickListener {
    public final RecorderActivity activity;
    public RecorderStopClick(RecorderActivity a){ activity=a; }
    @Override public void onClick(android.view.View v) { activity.toggleRecording(); }
}
