/*
 * Mirrors playback state into PlayActivity. Positions above 800 update pageIndex, and
 * isLoadingPage is the inverse of playing. Updates are ignored once the activity is destroyed or
 * finishing.
 */
package com.selrodor.app;

public class PlayLayoutListener implements PlaybackStateListener {
    public final PlayActivity pl;
    public PlayLayoutListener(PlayActivity h){this.pl=h;}
    @Override
    public void onStateChanged(int pos,boolean playing){
        try{if(pl.destroyed||pl.isFinishing())return;
            if(pos>800)pl.pageIndex=pos;
            pl.isLoadingPage=!playing;}catch(Throwable ig){}
    }
}
