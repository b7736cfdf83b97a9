/*
 * Long-press listener that opens SettingsActivity and returns true, so the press is consumed and
 * no click is performed.
 */
package com.selrodor.app;

import android.content.Intent;
import android.view.View;

/** 长按监听：用 startActivity 直接启动 SettingsActivity，返回 true 拦截事件。 */
public class MainSettingsLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;
    public MainSettingsLongClickListener(MainActivity activity) { this.activity = activity; }
    @Override public boolean onLongClick(View v) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
        return true;
    }
}
