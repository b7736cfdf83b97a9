/*
 * Click handler that calls showRecordedToast on the PlayActivity it holds.
 */
package com.selrodor.app;

import android.view.View;

public class PlayPauseClickListener implements View.OnClickListener{
    public final PlayActivity pl;
    public PlayPauseClickListener(PlayActivity h){this.pl=h;}
    @Override
    public void onClick(View v){pl.showRecordedToast();}
}
