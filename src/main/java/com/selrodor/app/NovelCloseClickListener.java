/*
 * Close button listener for the novel reader; each click calls finish on NovelActivity.
 */
package com.selrodor.app;

import android.view.View;

/** 阅读页返回按钮点击监听，finish 当前 Activity 关闭阅读器。 */
public class NovelCloseClickListener implements View.OnClickListener {
    public final NovelActivity activity;
    public NovelCloseClickListener(NovelActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
