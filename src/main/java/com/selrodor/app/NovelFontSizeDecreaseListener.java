/*
 * Decrease button for the reader font size: it stores the current size minus one and refreshes the
 * size label.
 */
package com.selrodor.app;

import android.view.View;
import android.widget.TextView;

/** 阅读页"字号减"按钮点击监听，字号 -1sp 后同步字号数字标签显示。 */
public class NovelFontSizeDecreaseListener implements View.OnClickListener {
    public final NovelActivity activity;
    public final TextView sizeText;
    public NovelFontSizeDecreaseListener(NovelActivity activity, TextView sizeText) {
        this.activity = activity;
        this.sizeText = sizeText;
    }
    @Override
    public void onClick(View v) {
        SettingsStore.setNovelTs(activity, SettingsStore.getNovelTs(activity) - 1);
        // The label reads the size back from SettingsStore instead of reusing the computed value,
        // so it shows whatever the store now returns.
        sizeText.setText(SettingsStore.getNovelTs(activity) + " sp");
    }
}
