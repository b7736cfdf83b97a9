/*
 * Click listener that dismisses the given dialog and swallows any exception the dismissal throws,
 * so the click never propagates an error.
 */
package com.selrodor.app;

import android.app.Dialog;

public class DialogDismissClick implements android.view.View.OnClickListener {
    public final SettingsActivity activity;
    public final Dialog dialog;
    public DialogDismissClick(SettingsActivity a, Dialog d) { activity = a; dialog = d; }
    @Override public void onClick(android.view.View v) { try { dialog.dismiss(); } catch (Throwable ignored) {} }
}
