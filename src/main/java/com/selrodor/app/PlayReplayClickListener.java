/*
 * Click handler that calls showCoinDialog on the PlayActivity it holds.
 */
package com.selrodor.app;

import android.view.View;

public class PlayReplayClickListener implements View.OnClickListener{
    public final PlayActivity pl;
    public PlayReplayClickListener(PlayActivity h){this.pl=h;}
    @Override
    public void onClick(View v){pl.showCoinDialog();}
}
