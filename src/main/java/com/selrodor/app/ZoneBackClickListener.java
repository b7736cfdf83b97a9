/*
 * Click handler that calls buildShortcuts on the ZoneActivity it holds.
 */
package com.selrodor.app;

import android.view.View;

public class ZoneBackClickListener implements View.OnClickListener {
    public final ZoneActivity pl;
    public ZoneBackClickListener(ZoneActivity p){this.pl=p;}
    @Override
    public void onClick(View v){pl.buildShortcuts();}
}
