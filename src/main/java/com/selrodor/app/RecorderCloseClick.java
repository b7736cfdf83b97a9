/*
 * Click listener that finishes the recorder activity, closing that screen, when its view is
 * tapped.
 */
package com.selrodor.app;

public class RecorderCloseClick implements android.view.View.OnClickListener {
    public final RecorderActivity activity;
    public RecorderCloseClick(RecorderActivity a){ activity=a; }
    @Override public void onClick(android.view.View v) { activity.finish(); }
}
