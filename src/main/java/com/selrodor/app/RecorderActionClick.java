/*
 * Click listener that opens the recorder's speech settings whenever its view is tapped.
 */
package com.selrodor.app;

public class RecorderActionClick implements android.view.View.OnClickListener {
    public final RecorderActivity activity;
    public RecorderActionClick(RecorderActivity a){ activity=a; }
    @Override public void onClick(android.view.View v) { activity.showSpeechSettings(); }
}
