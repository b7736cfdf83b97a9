/*
 * Opens the catalog for the tapped book; the list position indexes the shared books list directly,
 * so adapter and list must stay aligned.
 */
package com.selrodor.app;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public class NovelItemClick implements AdapterView.OnItemClickListener {
    public final NovelActivity activity;
    public final ArrayList books;
    public NovelItemClick(NovelActivity a, ArrayList b) { activity = a; books = b; }
    @Override public void onItemClick(AdapterView p, View v, int i, long id) {
        activity.openNovelCatalog((ChapterItem) books.get(i));
    }
}
