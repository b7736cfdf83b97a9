/*
 * The offline reader's buttons: step -1 and +1 load the previous and next chapter (with a toast at
 * either end), step 0 opens the chapter picker.
 */
package com.selrodor.app;

import android.view.View;
import android.widget.Toast;

public class BookReaderClick implements View.OnClickListener {
    public final BookReaderActivity activity;
    public final int step;

    public BookReaderClick(BookReaderActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override public void onClick(View v) {
        if (step == 0) {
            activity.showChapters();
            return;
        }
        int next = BookReaderActivity.getChapter(activity) + step;
        if (next < 1) {
            Toast.makeText(activity, "已经是第一回", Toast.LENGTH_SHORT).show();
        } else if (next > BookReaderActivity.getSource(activity).chapterCount) {
            Toast.makeText(activity, "已经是最后一回", Toast.LENGTH_SHORT).show();
        } else {
            BookReaderActivity.loadChapter(activity, next, -1);
        }
    }
}
