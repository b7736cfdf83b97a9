/*
 * Lists online videos (recommendations, else popular) and converts the audio track of the tapped
 * one to MP3. The result is left in the static fields that MusicActivity reads when this screen
 * returns RESULT_OK.
 */
package com.selrodor.app;

// MEMBERS-ONLY

import android.app.Activity;

import java.util.List;

import org.json.JSONObject;

public class OnlineVideoToMp3Activity extends Activity {
    /** Read by MusicActivity as the MP3's path (the names are off, see MusicActivity.onActivityResult). */
    public static String cachedTitle;
    /** Read by MusicActivity as the track title. */
    public static String cachedBvid;
    /** Read by MusicActivity as the track subtitle. */
    public static String cachedCoverUrl;

    public static VideoInfo parseVideoInfo(JSONObject json) {
        return null;
    }

    public static void displayStatus(OnlineVideoToMp3Activity activity, String text) {
    }

    public static void displayVideoList(OnlineVideoToMp3Activity activity, List videos) {
    }

    /** Shows the progress display and runs a ConvertTask for item on a new thread. */
    public static void startConvert(OnlineVideoToMp3Activity activity, VideoInfo item) {
    }

    /**
     * The conversion progress display (despite the name): percent 0..100 with a message; -1 takes
     * it down after a failure. Mp3ProgressListener calls it from the worker thread, so it must
     * post to the UI thread itself.
     */
    public static void displayError(OnlineVideoToMp3Activity activity, int percent, String message) {
    }
}
