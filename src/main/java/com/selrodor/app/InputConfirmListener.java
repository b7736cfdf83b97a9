/*
 * Confirm button of the "enter host IP" dialog: joins the address typed into the field, trimmed.
 */
package com.selrodor.app;

import android.content.DialogInterface;
import android.widget.EditText;

public class InputConfirmListener implements DialogInterface.OnClickListener {
    public final GameLanActivity activity;
    public final EditText input;

    public InputConfirmListener(GameLanActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.joinRoom(input.getText().toString().trim());
    }
}
