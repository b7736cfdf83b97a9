/*
 * Click handler for one novel menu option: it stores this listener's index as the novel eye
 * setting, repaints the background, and switches to tab 3.
 */
package com.selrodor.app;

import android.view.View;

/** 菜单选项点击：保存所选索引、重绘背景并切换到第 3 个 Tab。 */
public class NovelMenuClickListener implements View.OnClickListener {
    public final NovelActivity activity;
    public final int index;

    public NovelMenuClickListener(NovelActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The index is saved first, so the repaint that follows happens after the stored value has
        // changed.
        SettingsStore.setNovelEye(activity, index);
        activity.applyBackground();
        activity.selectTab(3);
    }
}
