/*
 * Background load of a video for PlayActivity. It reads the video's info (title, parts), picks the
 * part, fetches the play answer and chooses the DASH video stream (highest allowed by the quality
 * setting, best codec first) and the audio stream, then posts PlayLoadResultTask. Without DASH streams
 * it posts TrackUpdateTask for the merged stream; the parts go out through PlaylistLoadTask and any
 * failure through PlaybackFailureTask. Results for a video no longer shown are dropped there.
 */
package com.selrodor.app;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayLoadRunnable implements Runnable {
    public final PlayActivity activity;
    public final String bvid;
    /** Index of the part to play; out of range falls back to the first part. */
    public final int part;

    public PlayLoadRunnable(PlayActivity activity, String bvid, int part) {
        this.activity = activity;
        this.bvid = bvid;
        this.part = part;
    }

    @Override
    public void run() {
        try {
            String bv = bvid;
            String aid = null;
            // "av170001" is an aid; everything else is taken as a bvid.
            if (bv.startsWith("av")) {
                aid = bv.substring(2);
                bv = null;
            }
            JSONObject vi = WebApiClient.getVideoInfo(bv, aid);
            if (vi == null) throw new Exception("视频信息为空");
            if (bv == null) bv = vi.optString("bvid", null);
            String title = vi.optString("title", bvid);
            JSONArray pages = vi.optJSONArray("pages");
            long cid = vi.optLong("cid", 0L);
            if (pages != null && pages.length() > 0) {
                activity.mainHandler.post(new PlaylistLoadTask(this, pages));
                JSONObject page = pages.optJSONObject(part >= 0 && part < pages.length() ? part : 0);
                if (page != null) {
                    cid = page.optLong("cid", cid);
                    // A part of a multi-part video shows its own name after the title.
                    if (pages.length() > 1 && !page.optString("part", "").isEmpty()) {
                        title = title + " · " + page.optString("part");
                    }
                }
            }
            if (cid <= 0) throw new Exception("没有可播放的分P");

            JSONObject play = WebApiClient.getPlayInfo(bv, aid, cid);
            if (play == null) throw new Exception("播放地址为空");
            long duration = play.optLong("timelength", vi.optLong("duration", 0L) * 1000L);
            // The server remembers where the account stopped; a value under 0 means not watched.
            long progress = Math.max(0L, play.optLong("last_play_time", 0L));

            JSONObject dash = play.optJSONObject("dash");
            JSONArray videos = dash == null ? null : dash.optJSONArray("video");
            JSONArray audios = dash == null ? null : dash.optJSONArray("audio");
            int decoder = SettingsStore.getDecoder(activity);
            if (videos == null || videos.length() == 0 || audios == null || audios.length() == 0
                    || decoder == SettingsStore.DECODER_COMPAT || decoder == SettingsStore.DECODER_COMPAT_360) {
                // No separate streams, or a compatible decoder was chosen: the merged stream plays.
                String tip = dash == null ? "该视频无 DASH 流，已用兼容模式" : "兼容模式（合流）";
                activity.mainHandler.post(new TrackUpdateTask(this, bvid, title, progress, duration, tip));
                return;
            }

            int quality = SettingsStore.getEffectiveQuality(activity);
            int maxHeight = SettingsStore.qualityIndexToHeight(quality);
            ArrayList<JSONObject> streams = new ArrayList<>();
            for (int i = 0; i < videos.length(); i++) {
                JSONObject v = videos.optJSONObject(i);
                if (v == null) continue;
                // StreamComparator reads "codec"; the answer names it "codecs".
                v.put("codec", v.optString("codecs", ""));
                streams.add(v);
            }
            Collections.sort(streams, new StreamComparator());
            // Highest stream not above the wanted height; with none that low, the lowest one.
            JSONObject chosen = streams.get(streams.size() - 1);
            for (JSONObject v : streams) {
                if (maxHeight <= 0 || v.optInt("height", 0) <= maxHeight) {
                    chosen = v;
                    break;
                }
            }
            JSONObject audio = null;
            for (int i = 0; i < audios.length(); i++) {
                JSONObject a = audios.optJSONObject(i);
                if (a != null && (audio == null || a.optLong("bandwidth", 0L) > audio.optLong("bandwidth", 0L))) {
                    audio = a;
                }
            }
            if (audio == null) throw new Exception("没有音轨");

            String[] titles = new String[]{
                    streamUrl(chosen),
                    String.valueOf(chosen.optInt("id", 0)),
                    chosen.optString("codecs", ""),
                    chosen.optInt("height", 0) + "P"
            };
            String[] ids = new String[]{streamUrl(audio), String.valueOf(audio.optInt("id", 0))};
            activity.mainHandler.post(new PlayLoadResultTask(this, bvid, play, duration, progress, titles, ids,
                    quality, chosen.optInt("width", 0)));
        } catch (Throwable t) {
            activity.mainHandler.post(new PlaybackFailureTask(this, t));
        }
    }

    /** The stream's main URL, under either spelling the answer uses. */
    public static String streamUrl(JSONObject stream) {
        String url = stream.optString("baseUrl", "");
        return url.isEmpty() ? stream.optString("base_url", "") : url;
    }
}
