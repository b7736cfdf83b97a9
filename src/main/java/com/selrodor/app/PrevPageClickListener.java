/*
 * Click handler that switches the UpFeedView it holds to tab 1.
 */
package com.selrodor.app;

import android.view.View;

public class PrevPageClickListener implements View.OnClickListener {
    public final UpFeedView pl;
    public PrevPageClickListener(UpFeedView h){this.pl=h;}
    @Override
    public void onClick(View v){pl.setTab(1);}
}
