/*
 * Records each checkbox toggle of a multi-choice dialog in the checked array. That array is shared
 * by reference with the code that built the listener, and the item index must lie within it.
 */
package com.selrodor.app;

import android.content.DialogInterface;

public class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    public final com.selrodor.app.FavoriteFolderDialogTask task;

    public final boolean[] checked;

    @Override
    public void onClick(DialogInterface dialogInterface, int i, boolean z) {
        this.checked[i] = z;
    }

    public MultiChoiceListener(com.selrodor.app.FavoriteFolderDialogTask favoriteFolderDialogTask, boolean[] zArr) {
        this.task = favoriteFolderDialogTask;
        this.checked = zArr;
    }
}
