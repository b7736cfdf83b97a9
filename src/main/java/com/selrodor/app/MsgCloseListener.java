/*
 * Click handler that finishes the MsgActivity it was built with.
 */
package com.selrodor.app;

import android.view.View;

public class MsgCloseListener implements View.OnClickListener {
    public final MsgActivity pl;
    public MsgCloseListener(MsgActivity p){this.pl=p;}
    @Override
    public void onClick(View v){pl.finish();}
}
