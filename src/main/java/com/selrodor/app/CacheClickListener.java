/*
 * Button handler that starts caching the current video.
 */
package com.selrodor.app;

import android.view.View;

public class CacheClickListener implements View.OnClickListener {
    public final PlayActivity activity;

    public CacheClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.cacheVideo();
    }
}
