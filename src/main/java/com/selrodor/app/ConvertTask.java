/*
 * Turns one online video into an MP3 off the UI thread: finds the video's cid, asks for its play
 * info, downloads the best audio stream into the app's music folder and encodes it at 192 kbps.
 * Progress goes to the screen at 30 % (download) and 35..95 % (encoding); the outcome is handed
 * to ConvertDoneRunnable on the UI thread.
 */
package com.selrodor.app;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ConvertTask implements Runnable {
    public final OnlineVideoToMp3Activity activity;
    public final VideoInfo item;

    public ConvertTask(OnlineVideoToMp3Activity activity, VideoInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        File tmpIn = null;
        try {
            File outDir = new File(activity.getExternalFilesDir("music"), "online2mp3");
            if (!outDir.exists()) outDir.mkdirs();
            // The same file-name rules as the local converter: no path or reserved characters,
            // at most 40 characters.
            String base = item.name.replaceAll("[\\/:*?\"<>|]", "_");
            if (base.length() > 40) base = base.substring(0, 40);

            String bvid = item.bvid;
            String aid = item.aid;
            long cid;
            if (bvid != null && !bvid.isEmpty()) {
                cid = WebApiClient.getPartInfo(bvid).getLong("cid");
            } else {
                // Without a bvid, the first page of the aid's video is used.
                JSONObject vi = WebApiClient.getVideoInfo(null, aid);
                bvid = vi.optString("bvid", "");
                cid = vi.getJSONArray("pages").getJSONObject(0).getLong("cid");
            }
            JSONObject play = WebApiClient.getPlayInfo(bvid, aid, cid);
            String audioUrl = WebApiClient.pickBestAudioUrl(play);
            if (audioUrl == null || audioUrl.isEmpty()) throw new Exception("没有取到音轨地址");

            activity.runOnUiThread(new Mp3DownloadRunnable(this));
            tmpIn = new File(outDir, "src_" + System.currentTimeMillis() + ".bin");
            download(audioUrl, tmpIn);

            File mp3 = new File(outDir, base + ".mp3");
            AudioConverter.encodeMp3(tmpIn.getAbsolutePath(), mp3.getAbsolutePath(), 192,
                    new Mp3ProgressListener(this));
            // MusicActivity reads cachedTitle as the path, cachedBvid as the title and
            // cachedCoverUrl as the subtitle.
            OnlineVideoToMp3Activity.cachedTitle = mp3.getAbsolutePath();
            OnlineVideoToMp3Activity.cachedBvid = item.name;
            OnlineVideoToMp3Activity.cachedCoverUrl = item.author;
            activity.runOnUiThread(new ConvertDoneRunnable(this, null));
        } catch (Throwable t) {
            activity.runOnUiThread(new ConvertDoneRunnable(this, t));
        } finally {
            if (tmpIn != null) tmpIn.delete();
        }
    }

    /**
     * Saves the stream at url into target. The CDN refuses requests without the site as referer,
     * so the same browser headers as the image loader are sent.
     */
    public static void download(String url, File target) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/126.0.0.0 Safari/537.36");
            conn.setRequestProperty("Referer", "https://www.bilibili.com/");
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) throw new Exception("下载音轨失败（HTTP " + code + "）");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[65536];
                int read;
                while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
                out.flush();
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
        // A tiny body is an error page rather than audio.
        if (target.length() < 1024) throw new Exception("下载内容为空（可能被风控）");
    }
}
