/*
 * Click listener that raises the stored novel text size by one and shows the new value in sp on
 * the given label.
 */
package com.selrodor.app;

import android.view.View;
import android.widget.TextView;

public class FontSizeListener implements View.OnClickListener {
    public final NovelActivity activity;

    public final TextView label;

    public FontSizeListener(NovelActivity activity, TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        SettingsStore.setNovelTs(activity, SettingsStore.getNovelTs(activity) + 1);
        // The label value is read back from SettingsStore, so it shows what was stored. No upper
        // limit is applied here.
        label.setText(SettingsStore.getNovelTs(activity) + " sp");
    }
}
