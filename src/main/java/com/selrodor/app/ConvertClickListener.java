/*
 * Click handler bound to one record; tapping the view passes that record and the activity to the
 * static startConvert method of OnlineVideoToMp3Activity.
 */
package com.selrodor.app;

import android.view.View;

public class ConvertClickListener implements View.OnClickListener {
    public final OnlineVideoToMp3Activity activity;

    public final VideoInfo item;

    public ConvertClickListener(OnlineVideoToMp3Activity activity, VideoInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        OnlineVideoToMp3Activity.startConvert(activity, item);
    }
}
