/*
 * When the dialog is confirmed, removes the chosen BookSource from the activity's sources (only
 * the first equal element) and saves the whole list through NovelUtil.saveSources. It then
 * reselects tab 2 so the screen shows the change.
 */
package com.selrodor.app;

import android.content.DialogInterface;

public class HistoryRemoveListener implements DialogInterface.OnClickListener {

    public final SourceLongClickListener listener;

    public final BookSource source;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.listener.activity.sources.remove(this.source);
        NovelUtil.saveSources(this.listener.activity, this.listener.activity.sources);
        this.listener.activity.selectTab(2);
    }

    public HistoryRemoveListener(SourceLongClickListener sourceLongClickListener, BookSource bookSource) {
        this.listener = sourceLongClickListener;
        this.source = bookSource;
    }
}
