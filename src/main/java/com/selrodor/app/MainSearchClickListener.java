/*
 * Click listener that opens SearchActivity from the main activity, with no extras in the intent.
 */
package com.selrodor.app;

import android.content.Intent;
import android.view.View;

/** 搜索按钮点击监听：直接启动 SearchActivity。 */
public class MainSearchClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public MainSearchClickListener(MainActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) { activity.startActivity(new Intent(activity, SearchActivity.class)); }
}
