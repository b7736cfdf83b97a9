/*
 * Scale mode option handler: applies its fixed mode first, then dismisses the activity's active
 * dialog only if one is set.
 */
package com.selrodor.app;

public class DialogOptionClick implements android.view.View.OnClickListener { public final PlayActivity activity;
        public final int mode; public DialogOptionClick(PlayActivity a, int m) { activity=a; mode=m; } @Override public void onClick(android.view.View v) {
                activity.setScaleMode(mode); if (activity.activeDialog != null) activity.activeDialog.dismiss(); }}
