/*
 * Confirms the long-press remove option: drops the book from the shelf via NovelUtil,
 * reselects tab 0 and shows a toast. The index is ignored because the dialog has one item.
 */
package com.selrodor.app;

import android.content.DialogInterface;
import android.widget.Toast;

public class RemoveBookClick implements DialogInterface.OnClickListener {
    public final NovelLongClick parent;
        public final ChapterItem books;
        public RemoveBookClick(NovelLongClick p, ChapterItem b) { parent = p; books = b; }
        @Override public void onClick(DialogInterface d, int w) {
            NovelUtil.removeFromShelf(parent.activity, books);
            parent.activity.selectTab(0);
            Toast.makeText(parent.activity, "已移出书架", Toast.LENGTH_SHORT).show();
        }
}
