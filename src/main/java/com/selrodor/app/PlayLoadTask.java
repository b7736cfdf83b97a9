/*
 * Background job that adds the given source to the watch-later list, then posts either a success
 * toast runnable or the caught error to the activity's main handler.
 */
package com.selrodor.app;

public class PlayLoadTask implements Runnable {
    public final PlayActivity activity;
    public final String source;
    public PlayLoadTask(PlayActivity a, String s){ activity=a; source = s; }
    @Override public void run() {
        try {
            WebApiClient.addToWatchLater(source);
            activity.mainHandler.post(new WatchLaterToastRunnable(this));
        } catch (Throwable t) {
            activity.mainHandler.post(new PlayErrorRunnable(this, t));
        }
    }
}
