/*
 * Maps touch gestures on the player to activity state: a double tap toggles playback, and long
 * presses are consumed with no effect.
 */
package com.selrodor.app;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class PlayGestureListener extends GestureDetector.SimpleOnGestureListener {    public final PlayActivity activity;

public PlayGestureListener(PlayActivity activity) {
this.activity = activity;
}

/**
 * With chat showing, a tap shows the controls only when autoPlayEnabled is false; otherwise each
 * tap flips autoHideEnabled and shows or hides the panel and info layout together.
 */
@Override public boolean onSingleTapConfirmed(MotionEvent e) {
if (activity.chatVisible) {
activity.setControlsVisible(!activity.autoPlayEnabled);
} else {
activity.autoHideEnabled = !activity.autoHideEnabled;
activity.setPanelVisibility(activity.autoHideEnabled ? View.VISIBLE : View.GONE);
if (activity.infoLayout != null) activity.infoLayout.setVisibility(activity.autoHideEnabled ? View.VISIBLE : View.GONE);
}
return true;
}

@Override public boolean onDoubleTap(MotionEvent e) {
activity.togglePlayback();
return true;
}

@Override public void onLongPress(MotionEvent e) {}
}
