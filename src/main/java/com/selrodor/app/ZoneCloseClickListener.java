/*
 * Close button listener for the zone page; each click finishes ZoneActivity.
 */
package com.selrodor.app;

import android.view.View;

/** 空间页关闭按钮，结束当前 Activity。 */
public class ZoneCloseClickListener implements View.OnClickListener {
    public final ZoneActivity activity;
    public ZoneCloseClickListener(ZoneActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) { activity.finish(); }
}
