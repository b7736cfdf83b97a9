/*
 * Click handler that closes the given dialog; any exception from dismiss is swallowed so the click
 * cannot crash the reader.
 */
package com.selrodor.app;

import android.app.Dialog;

public class DialogDismissListener implements android.view.View.OnClickListener {
    public final BookReaderActivity activity;
    public final Dialog dialog;

    public DialogDismissListener(BookReaderActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(android.view.View v) {
        try {
            dialog.dismiss();
        } catch (Throwable ignored) {
        }
    }
}
