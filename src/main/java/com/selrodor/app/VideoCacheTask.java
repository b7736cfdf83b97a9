/*
 * Downloads the current video into the app's cache directory, saves it to the gallery and records
 * its file name in preferences, reporting progress through toasts on the activity. It first
 * resolves a cid from the activity's id, then tries separate video and audio streams muxed into
 * one MP4. If any of that throws or the mux reports failure, it downloads a single combined stream
 * instead. All working files use fixed names under cache/dl and are cleared before and after use.
 */
package com.selrodor.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import unnamed.CrashLogger;
import unnamed.Mp4Muxer;

/** 缓存视频：拉流+混流+保存相册 */
public class VideoCacheTask implements Runnable {
        public final PlayActivity activity;

        public VideoCacheTask(PlayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            File dir = new File(activity.getCacheDir(), "dl");
            File out = new File(dir, "cache.mp4");
            File video = new File(dir, "v.m4s");
            File audio = new File(dir, "a.m4s");
            try {
                dir.mkdirs();
                // Clearing all three paths first means leftovers from an earlier run cannot pass
                // the size check below.
                PlayActivity.clearFile(out); PlayActivity.clearFile(video); PlayActivity.clearFile(audio);

                String bvid = null, aid = null;
                // An id such as "av170001" becomes aid "170001" with bvid left null; any other id
                // is treated as a bvid.
                if (activity.bvid.startsWith("av")) aid = activity.bvid.substring(2);
                else bvid = activity.bvid;

                // 先拿 cid
                long cid; String title;
                if (bvid != null) {
                    JSONObject pi = WebApiClient.getPartInfo(bvid);
                    cid = pi.getLong("cid");
                    title = pi.optString("part", bvid);
                } else {
                    // For an aid, the bvid is taken from the info response (empty if absent) and
                    // the first page's cid is used.
                    JSONObject vi = WebApiClient.getVideoInfo(null, aid);
                    bvid = vi.optString("bvid", "");
                    cid = vi.getJSONArray("pages").getJSONObject(0).getLong("cid");
                    title = vi.optString("title", bvid);
                }

                // Stays false whenever any DASH step throws, which routes control to the
                // combined-stream fallback below.
                boolean boundOk = false;
                // 1) DASH 拉流 + MP4 混流
                try {
                    JSONObject play = WebApiClient.getPlayInfo(bvid, aid, cid);
                    String vu = WebApiClient.pickBestVideoUrl(play);
                    String au = WebApiClient.pickBestAudioUrl(play);
                    activity.showToastOnMain("缓存中：视频流…");
                    activity.downloadToFile(vu, video, true);
                    activity.showToastOnMain("缓存中：音频流…");
                    activity.downloadToFile(au, audio, true);
                    activity.showToastOnMain("封装 MP4…");
                    boundOk = Mp4Muxer.mux(video, audio, out);
                } catch (Throwable e) {
                    CrashLogger.log("cache", "DASH 方案失败：" + e);
                } finally {
                    // The stream parts are removed whether or not muxing succeeded; only out is
                    // kept.
                    PlayActivity.clearFile(video); PlayActivity.clearFile(audio);
                }

                // 2) 兜底：合一直链直接下载
                if (!boundOk) {
                    activity.showToastOnMain("缓存中：合一流…");
                    String du = WebApiClient.getDurlUrl(bvid, cid);
                    // Drops any partial mux output before the direct download writes to the same
                    // path.
                    PlayActivity.clearFile(out);
                    activity.downloadToFile(du, out, true);
                }

                // Output under 1024 bytes counts as a failed download and sends control to the
                // outer catch.
                if (!out.exists() || out.length() < 1024) throw new Exception("下载内容为空（可能被风控）");

                String finalName = PlayActivity.sourceTitle(title) + ".mp4";
                activity.showToastOnMain("保存到相册…");
                activity.saveToGallery(out, finalName);
                PlayActivity.clearFile(out);

                // 记录到缓存列表
                SharedPreferences sp = activity.getSharedPreferences("video_cache", Context.MODE_PRIVATE);
                // The stored set is copied before adding, because the set returned by getStringSet
                // must not be modified in place.
                Set<String> s = new HashSet<>(sp.getStringSet("files", new HashSet<>()));
                s.add(finalName);
                sp.edit().putStringSet("files", s).apply();

                activity.showToastOnMain("");
                activity.mainHandler.post(new SaveSuccessToast(this));
            } catch (Throwable e) {
                // On any failure isPaused is reset and the output file removed before the error
                // message is posted.
                activity.isPaused = false;
                PlayActivity.clearFile(out);
                activity.showToastOnMain("");
                activity.mainHandler.post(new CacheErrorToast(this, e));
            }
        }
    }
