/*
 * A shortcut of the home page that starts one screen with a plain explicit intent and no extras.
 */
package com.selrodor.app;

import android.content.Intent;
import android.view.View;

public class ScreenOpenClick implements View.OnClickListener {
    public final MainActivity activity;
    public final Class<?> screen;

    public ScreenOpenClick(MainActivity activity, Class<?> screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, screen));
    }
}
