/*
 * Opens the book-source editor: the "new source" button starts from the placeholder source, a
 * tapped row of the source list edits that source.
 */
package com.selrodor.app;

import android.view.View;
import android.widget.AdapterView;

public class NovelSourceEditClick implements View.OnClickListener, AdapterView.OnItemClickListener {
    public final NovelActivity activity;

    public NovelSourceEditClick(NovelActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.showSourceEditor(null);
    }

    @Override public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.showSourceEditor(activity.sources.get(position));
    }
}
