/*
 * Applies the result of a video load to the play screen. It first drops stale results whose id no
 * longer matches the screen's bvid. It then stores info, duration and resume position, updates the
 * aspect ratio and labels, parses the streams and starts playback. In portrait mode the seek step
 * and the stream URL fetch are deferred through postDelayedTask under the keys "dm" and "meta"; in
 * landscape they run at once. The titles array is read at indices 0, 1 and 3 and ids at index 0,
 * and titles[1] must parse as an int.
 */
package com.selrodor.app;

import org.json.JSONObject;

import unnamed.AspectUtil;

public class PlayLoadResultTask implements Runnable {
    public final PlayLoadRunnable host;
    public final String videoId;
    public final JSONObject info;
    public final long duration;
    public final long progress;
    public final String[] titles;
    public final String[] ids;
    public final int qualityTier;
    public final int width;

    public PlayLoadResultTask(PlayLoadRunnable host, String videoId, JSONObject info, long duration, long progress,
                  String[] titles, String[] ids, int qualityTier, int width) {
        this.host = host;
        this.videoId = videoId;
        this.info = info;
        this.duration = duration;
        this.progress = progress;
        this.titles = titles;
        this.ids = ids;
        this.qualityTier = qualityTier;
        this.width = width;
    }

    @Override
    public void run() {
        // Another video may have been opened while this one loaded; in that case the result is
        // thrown away.
        if (!this.videoId.equals(this.host.activity.bvid)) {
            return;
        }
        this.host.activity.playInfo = this.info;
        this.host.activity.cachedDuration = this.duration;
        this.host.activity.lastPosition = this.progress;
        this.host.activity.bvid2 = this.videoId;
        float ratio = WebApiClient.getAspectRatio(this.info);
        // A ratio of 0 or below is treated as unknown and skipped, and changes under 0.02, such as
        // 1.777 against 1.78, do not trigger a new layout.
        if (ratio > 0.0f && Math.abs(ratio - this.host.activity.aspectRatio2) > 0.02f) {
            this.host.activity.aspectRatio2 = ratio;
            this.host.activity.isPortrait = AspectUtil.isPortrait(ratio);
            if (this.host.activity.bufferSource != null) {
                this.host.activity.bufferSource.setAspectRatio(ratio);
            }
            this.host.activity.refreshPlayState();
        }
        // The title label shows the video id and titles[3], joined by a middle dot.
        this.host.activity.titleLabel.setText(this.videoId + " \u00b7 " + this.titles[3]);
        this.host.activity.updateOverlay();
        this.host.activity.loadingLabel.setText("");
        this.host.activity.cid2 = this.videoId;
        this.host.activity.parseStreams(this.info);
        if (this.host.activity.isPortrait) {
            // In portrait mode a DelayedCallTask is queued instead of seeking right away.
            this.host.activity.postDelayedTask("dm", new DelayedCallTask(this));
        } else {
            this.host.activity.seekTo(this.progress);
        }
        if (this.host.activity.isPortrait) {
            this.host.activity.postDelayedTask("meta", new PlayMetaTask(this));
        } else {
            this.host.activity.fetchStreamUrl(this.videoId);
        }
        // Integer.parseInt throws if titles[1] is not a whole number, which would end this task
        // before the quality toasts.
        this.host.activity.startPlayback(this.titles[0], this.ids[0], this.info, Integer.parseInt(this.titles[1]));
        // A toast naming titles[3] appears when tier 1 arrives with width under 2000 or tier 2
        // with width under 1400; for example, tier 1 at width 1920 shows the first toast.
        if (this.qualityTier == 1 && this.width < 2000) {
            this.host.activity.showToast("\u8be5\u89c6\u9891/\u8d26\u53f7\u6682\u65e0 4K\uff0c\u5df2\u7528 " + this.titles[3]);
        } else if (this.qualityTier == 2 && this.width < 1400) {
            this.host.activity.showToast("\u8be5\u89c6\u9891/\u8d26\u53f7\u6682\u65e0 2K\uff0c\u5df2\u7528 " + this.titles[3]);
        }
    }
}
