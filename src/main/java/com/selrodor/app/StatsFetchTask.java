/*
 * Fetches like, coin and follow status in the background for its MetaLoadTask's video, then posts
 * the results to the main handler.
 */
package com.selrodor.app;

public class StatsFetchTask implements Runnable{
    public final MetaLoadTask pl;
    public final long mid;
    public StatsFetchTask(MetaLoadTask h,long m){this.pl=h;this.mid=m;}
    @Override
    public void run(){
        // A -1 slot means that call failed, or that the follow lookup was skipped because mid is
        // not positive.
        int[]r=new int[]{-1,-1,-1};
        try{r[0]=WebApiClient.hasLiked(pl.videoId);}catch(Throwable ig){}
        try{r[1]=WebApiClient.getCoinCount(pl.videoId);}catch(Throwable ig){}
        try{if(mid>0)r[2]=WebApiClient.getFollowStatus(pl.activity,mid);}catch(Throwable ig){}
        pl.activity.mainHandler.post(new PlaySettingsApplyTask(this,r));
    }
}
