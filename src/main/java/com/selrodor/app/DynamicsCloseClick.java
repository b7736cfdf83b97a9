/*
 * Click listener that finishes the dynamics activity when its close view is tapped.
 */
package com.selrodor.app;

public class DynamicsCloseClick implements android.view.View.OnClickListener {
    public final DynamicsActivity activity;
    public DynamicsCloseClick(DynamicsActivity a) { activity = a; }
    @Override public void onClick(android.view.View v) { activity.finish(); }
}
