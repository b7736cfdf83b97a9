/*
 * Stores one donate option's position, name and code when the listener is created, and passes them
 * to `showContactQrDialog` on click, so each option needs its own listener.
 */
package com.selrodor.app;

import android.view.View;

public class DonateContactClickListener implements View.OnClickListener {
    public final DonateActivity activity;
    public final int position;
    public final String name;
    public final String code;
    public DonateContactClickListener(DonateActivity activity, int position, String name, String code) {
        this.activity = activity;
        this.position = position;
        this.name = name;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        activity.showContactQrDialog(position, name, code);
    }
}
