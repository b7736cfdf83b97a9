/*
 * Click handler that calls markAllRead on the MsgActivity it holds.
 */
package com.selrodor.app;

import android.view.View;

public class MsgRefreshClickListener implements View.OnClickListener {
    public final MsgActivity pl;
    public MsgRefreshClickListener(MsgActivity p){this.pl=p;}
    @Override
    public void onClick(View v){pl.markAllRead();}
}
