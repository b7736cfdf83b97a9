/*
 * Click listener for a zone page button; each click calls ZoneActivity.showEditDialog.
 */
package com.selrodor.app;

import android.view.View;

/** 空间页按钮点击，调用 ZoneActivity.showEditDialog。 */
public class ZoneRefreshClickListener implements View.OnClickListener {
    public final ZoneActivity activity;
    public ZoneRefreshClickListener(ZoneActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) { activity.showEditDialog(); }
}
