/*
 * Click handler that dismisses the given dialog. Any Throwable from dismiss, for example when the
 * window is already gone, is swallowed so the click cannot crash.
 */
package com.selrodor.app;

import android.app.Dialog;
import android.view.View;

public class DismissDialogListener implements View.OnClickListener
{
    public final MainActivity activity;
    public final Dialog dialog;

    public DismissDialogListener(MainActivity paramMainActivity, Dialog paramDialog)
    {
        this.activity = paramMainActivity;
        this.dialog = paramDialog;
    }

    public void onClick(View paramView)
    {
        try { this.dialog.dismiss(); } catch (Throwable ignored) {}
    }
}
