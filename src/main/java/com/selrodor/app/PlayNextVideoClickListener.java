/*
 * Click handler that calls playNext on the PlayActivity it holds.
 */
package com.selrodor.app;

import android.view.View;

public class PlayNextVideoClickListener implements View.OnClickListener {
    public final PlayActivity pl;
    public PlayNextVideoClickListener(PlayActivity h){this.pl=h;}
    @Override
    public void onClick(View v){pl.playNext();}
}
