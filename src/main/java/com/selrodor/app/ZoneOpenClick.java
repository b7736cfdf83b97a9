/*
 * Click listener that starts ZoneActivity from the main screen with a plain explicit intent and no
 * extras.
 */
package com.selrodor.app;

import android.content.Intent;

public class ZoneOpenClick implements android.view.View.OnClickListener {
    public final MainActivity activity;
    public ZoneOpenClick(MainActivity a){ activity=a; }
    @Override public void onClick(android.view.View v) { activity.startActivity(new Intent(activity, ZoneActivity.class)); }
}
