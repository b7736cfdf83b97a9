/*
 * Collects up to 40 videos for the online-video-to-MP3 screen. It tries recommendations first and
 * popular videos as a fallback, then hands the list to the UI thread through
 * DeliverVideosRunnable.
 */
package com.selrodor.app;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FetchVideosTask implements Runnable {
    public final OnlineVideoToMp3Activity activity;

    public FetchVideosTask(OnlineVideoToMp3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List videos = new ArrayList();
        try {
            JSONArray array = WebApiClient.buildRecommendations(1, 40);
            if (array != null) {
                // Entries that fail to parse or have an empty name are skipped, so fewer than 40
                // may be kept.
                for (int i = 0; i < array.length() && videos.size() < 40; i++) {
                    VideoInfo info = OnlineVideoToMp3Activity.parseVideoInfo(array.optJSONObject(i));
                    if (info != null && !TextUtils.isEmpty(info.name)) videos.add(info);
                }
            }
        } catch (Throwable ignored) {}
        // Any error above is swallowed and what was parsed is kept; only an empty result triggers
        // the fallback.
        if (videos.isEmpty()) {
            try {
                JSONArray array = WebApiClient.getPopular(1);
                if (array != null) {
                    for (int i = 0; i < array.length() && videos.size() < 40; i++) {
                        VideoInfo info = OnlineVideoToMp3Activity.parseVideoInfo(array.optJSONObject(i));
                        if (info != null && !TextUtils.isEmpty(info.name)) videos.add(info);
                    }
                }
            } catch (Throwable ignored) {}
        }
        // Posts even an empty list, so the screen always gets an answer; DeliverVideosRunnable
        // turns an empty list into a message.
        activity.runOnUiThread(new DeliverVideosRunnable(this, videos));
    }
}
