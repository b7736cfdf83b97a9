/*
 * Writes each checkbox change in the zone picker into the shared selection array, which
 * ZoneChoiceListener reads when the dialog is confirmed; which must be a valid index into that
 * array.
 */
package com.selrodor.app;

import android.content.DialogInterface;

public class ZoneMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final ZoneActivity activity;

    public final boolean[] selection;

    public ZoneMultiChoiceListener(ZoneActivity activity, boolean[] selection) {
        this.activity = activity;
        this.selection = selection;
    }

    @Override
    public void onClick(DialogInterface d, int which, boolean checked) {
        selection[which] = checked;
    }
}
