/*
 * Fetches video details off the UI thread and stops if none come back. Otherwise it posts the JSON
 * to the main handler and schedules a StatsFetchTask with the owner mid.
 */
package com.selrodor.app;

import org.json.JSONObject;

public class MetaLoadTask implements Runnable{
    public final PlayActivity activity;
    public final String videoId;
    public MetaLoadTask(PlayActivity h,String id){this.activity=h;this.videoId=id;}
    @Override
    public void run(){JSONObject resp=null;
        try{resp=WebApiClient.getVideoDetail(videoId);}catch(Throwable ig){}
        if(resp==null)return;
        JSONObject owner=resp.optJSONObject("owner");
        // mid stays 0 when there is no owner, which makes StatsFetchTask skip the follow lookup.
        long mid=owner!=null?owner.optLong("mid",0):0;
        activity.mainHandler.post(new PlayJsonApplyTask(this,resp));
        activity.postDelayedTask("meta-acts",new StatsFetchTask(this,mid));
    }
}
