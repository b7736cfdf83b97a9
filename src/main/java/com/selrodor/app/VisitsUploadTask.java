/*
 * Passes the visits array to the owning page's showUpAvatars, skipped while its view is detached;
 * errors are logged under visits.
 */
package com.selrodor.app;

import org.json.JSONArray;

public class VisitsUploadTask implements Runnable{
    public final FeedRefreshTask pl;
    public final JSONArray visits;
    public VisitsUploadTask(FeedRefreshTask h,JSONArray ls){this.pl=h;this.visits=ls;}
    @Override
    public void run(){if(!pl.owner.isViewAttached())return;
        try{pl.owner.showUpAvatars(visits);}catch(Throwable ig){UpFeedView.logError("visits",ig);}}
}
