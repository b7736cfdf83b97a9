/*
 * Robolectric tests of PlayActivity's playback: video and audio as two MediaPlayers reading
 * through the activity's proxy, seeking, audio focus, resuming per part, quality and decoder
 * switches, danmaku, and falling back from the DASH pair to the merged stream. setUp starts the
 * server, clears cookies and pauses the Choreographer. It also gives every data source 640 s with
 * the first frame at 1 ms. Tests open the page with open, which waits for playerReady and
 * videoDetail. They then advance time with idle, because the shadow players and the overlay move
 * only as the main looper's clock does.
 */
package com.selrodor.app;

import static com.selrodor.app.MainActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.SeekBar;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.Site;
import stubs.StubServer;
import unnamed.DanmakuView;
import unnamed.HistoryStore;
import unnamed.MediaItem;

/** The video page's playback against the stand-in: loading, controls, quality, danmaku, fallback. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    static final String BVID = "BV1stub0009x"; // 自制一台桌面示波器, parts of 640, 590 and 615 s
    Site site;

    @Before
    public void setUp() throws Exception {
        site = StubServer.start();
        WebApiClient.cookies.clear();
        ShadowChoreographer.setPaused(true); // the danmaku view draws every frame
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // 640000 ms matches the first part's 640 s, which the time label shows as 10:40.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(640000, 0);
            // Events come once playback passes their offset: 1 ms, the first frame.
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
    }

    @After
    public void tearDown() {
        WebApiClient.cookies.clear();
    }

    void login() throws Exception {
        Map<String, String> s = site.issueSession();
        WebApiClient.setSession(s.get("SESSDATA"), s.get("bili_jct"), s.get("DedeUserID"));
    }

    static ActivityController<PlayActivity> open(String bvid) throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("bvid", bvid);
        ActivityController<PlayActivity> c = Robolectric.buildActivity(PlayActivity.class, it).setup();
        PlayActivity a = c.get();
        // Both a ready player and the loaded detail are awaited, so titles, streams and parts are
        // in place when a test begins.
        waitFor(() -> a.playerReady && a.videoDetail != null);
        return c;
    }

    /** Runs the main looper for ms in steps of 50 ms (frames and players move with each step). */
    static void idle(long ms) {
        // Time advances in 50 ms steps, and a remainder rounds up: idle(120) runs three steps, 150
        // ms.
        for (long t = 0; t < ms; t += 50) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Reads one byte range of a URL, so the proxy's bytes can be compared with the direct
     * stream's.
     */
    static byte[] get(String url, String range) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestProperty("Range", range);
        try (InputStream in = conn.getInputStream()) {
            return in.readAllBytes();
        }
    }

    static void drawOverlay(PlayActivity a) {
        DanmakuView v = a.overlayView;
        // Math.max keeps both sides at least 1, since an unlaid view reports 0 and createBitmap
        // rejects zero dimensions.
        v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void opensAndPlaysTheDashPair() throws Exception {
        login(); // the site keeps the history of an account
        PlayActivity a = open(BVID).get();
        idle(500);
        assertEquals("自制一台桌面示波器", a.infoTitle.getText().toString());
        assertTrue(a.bufferSource.isPlaying());
        assertTrue(a.mediaPlayer.isPlaying());
        assertTrue(a.bufferSource.isPlaybackReady());
        // Both players read the proxy, which serves the stand-in's bytes of the chosen streams.
        JSONObject video = a.streams.get(a.currentEpisodeIndex);
        JSONObject audio = WebApiClient.bestAudio(a.playInfo);
        String videoUrl = a.proxy.getProxyUrl(WebApiClient.streamUrls(video));
        String audioUrl = a.proxy.getProxyUrl(WebApiClient.streamUrls(audio));
        assertEquals(DataSource.toDataSource(videoUrl), shadowOf(a.bufferSource.player).getDataSource());
        assertEquals(DataSource.toDataSource(audioUrl), shadowOf(a.mediaPlayer).getDataSource());
        for (String[] pair : new String[][]{{videoUrl, WebApiClient.streamUrl(video)}, {audioUrl, WebApiClient.streamUrl(audio)}}) {
            // The range 100-4195 is 4096 bytes starting at offset 100. The proxy must return
            // exactly the bytes of the direct URL it maps to.
            assertArrayEquals(get(pair[1], "bytes=100-4195"), get(pair[0], "bytes=100-4195"));
        }
        assertEquals(BVID, HistoryStore.getAll(a).get(0).id);
        // The part after " / " is the total length, 640 s in mm:ss form.
        assertEquals("10:40", a.timeLabel.getText().toString().split(" / ")[1]);
        // Every 5 s the site hears how far the video got.
        idle(5500);
        // After 5.5 s of playback the reported progress must reach 5 s, and the entry names this
        // bvid and the current part's cid.
        waitFor(() -> WebApiClient.getHistory(1).getJSONObject(0).getInt("progress") >= 5);
        JSONObject seen = WebApiClient.getHistory(1).getJSONObject(0).getJSONObject("history");
        assertEquals(BVID, seen.getString("bvid"));
        assertEquals(a.currentCid(), seen.getLong("cid"));
    }

    @Test
    public void controlsActOnBothPlayersAndThePositionIsKept() throws Exception {
        ActivityController<PlayActivity> c = open(BVID);
        PlayActivity a = c.get();
        a.playButton.performClick(); // pause
        assertFalse(a.bufferSource.isPlaying() || a.mediaPlayer.isPlaying());
        // While paused, the button offers to play.
        assertEquals("播放", a.playButton.getText().toString());
        a.playButton.performClick();
        assertTrue(a.bufferSource.isPlaying() && a.mediaPlayer.isPlaying());

        // A drag of the seek bar moves video and audio and the time label.
        SeekBar bar = (SeekBar) a.progressBar2;
        // The listener is called with fromUser true, as a drag would. 300000 ms is 05:00, so both
        // players must land within 500 ms and the label must begin "05:0".
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 300000, true);
        idle(400);
        assertEquals(300000, a.bufferSource.getCurrentPosition(), 500);
        assertEquals(300000, a.mediaPlayer.getCurrentPosition(), 500);
        assertTrue(a.timeLabel.getText().toString(), a.timeLabel.getText().toString().startsWith("05:0"));

        // Losing audio focus pauses the pair (the sound is the audio track here), regaining resumes.
        a.focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        idle(100);
        assertFalse(a.bufferSource.isPlaying() || a.mediaPlayer.isPlaying());
        a.focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle(100);
        assertTrue(a.bufferSource.isPlaying() && a.mediaPlayer.isPlaying());

        // Back, then the same video again: it resumes where it was.
        idle(1000);
        // pageIndex holds the position in ms, past 300000 after another second. Destroying the
        // page stores it under the bvid in play_pos.
        int at = a.pageIndex;
        assertTrue(at > 300000);
        c.pause().stop().destroy();
        assertEquals(at, a.getSharedPreferences("play_pos", 0).getInt(BVID, 0));
        ActivityController<PlayActivity> c2 = open(BVID);
        PlayActivity again = c2.get();
        idle(100);
        assertEquals(at, again.bufferSource.getCurrentPosition(), 500);
        // The reopened page must seek there and toast the time it resumed from.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已从 05:0"));

        // A position taken in P2 belongs to P2: the video opens again in P2 there.
        again.loadPart(1);
        // loadPart(1) switches to the second part; playerReady is awaited before its seek bar is
        // used.
        waitFor(() -> again.playerReady);
        bar = (SeekBar) again.progressBar2;
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 200000, true);
        idle(1000);
        int atP2 = again.pageIndex;
        c2.pause().stop().destroy();
        PlayActivity third = open(BVID).get();
        idle(100);
        // The third page reopens in part index 1 at the position taken there.
        assertEquals(1, third.partIndex);
        assertEquals(atP2, third.bufferSource.getCurrentPosition(), 500);
    }

    @Test
    public void qualityAndDecoderChangeTheStreams() throws Exception {
        PlayActivity a = open(BVID).get();
        a.showQualityDialog();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        String[] labels = new String[dialog.getItems().length];
        for (int i = 0; i < labels.length; i++) labels[i] = dialog.getItems()[i].toString();
        // Five qualities are offered, and the starting quality is 720P, index 2.
        assertArrayEquals(new String[]{"1080P", "1080P HEVC", "720P", "480P", "360P"}, labels);
        assertEquals("720P", labels[a.currentEpisodeIndex]);
        idle(2000);
        // The position is taken before switching to 480P, index 3. The new stream must continue
        // from at least that point rather than restart.
        int before = (int) a.bufferSource.getCurrentPosition();
        dialog.clickOnItem(3);
        waitFor(() -> a.playerReady && a.currentEpisodeIndex == 3);
        idle(200);
        assertEquals(DataSource.toDataSource(a.proxy.getProxyUrl(WebApiClient.streamUrls(a.streams.get(3)))),
                shadowOf(a.bufferSource.player).getDataSource());
        assertEquals("画质 480P", a.durationView2.getText().toString());
        assertTrue(a.bufferSource.getCurrentPosition() >= before);

        // A stall with the schedule profile's step-down goes one quality lower.
        for (int i = 0; i < 20; i++) a.checkFrameFreeze(a.lastTickPosition);
        // Twenty checks at an unchanged lastTickPosition count as a frozen frame, which steps down
        // from index 3 to index 4, 360P.
        waitFor(() -> a.playerReady && a.currentEpisodeIndex == 4);

        // The compatible decoder plays the merged stream alone.
        a.showDecodeModeDialog();
        // The dialog item is picked by the DECODER_COMPAT index. Afterwards both DASH players are
        // null and audioPlayer plays alone.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(SettingsStore.DECODER_COMPAT);
        waitFor(() -> a.playerReady && a.audioPlayer != null);
        assertNull(a.bufferSource);
        assertNull(a.mediaPlayer);
        assertTrue(a.audioPlayer.isPlaying());
    }

    @Test
    public void danmakuLoadsForThePartAndFollowsPlayback() throws Exception {
        PlayActivity a = open(BVID).get();
        assertFalse(a.controlsShown); // the schedule profile leaves it off
        a.danmakuBadge.performClick();
        assertTrue(a.controlsShown && SettingsStore.isDanmakuOn(a));
        waitFor(() -> a.overlayView.getCommentCount() > 0);
        // pendingSeekTime must equal the current part's cid once its danmaku are in, tying the
        // loaded comments to this part.
        assertEquals(a.currentCid(), a.pendingSeekTime);
        assertEquals(DanmakuView.parseComments(WebApiClient.getDanmakuXml(a.currentCid())).size(),
                a.overlayView.getCommentCount());
        drawOverlay(a); // the display's part: lanes come from the first drawing
        idle(3000);
        // After 3 s the overlay's playback position follows the video player to within 300 ms, and
        // some comments are on screen.
        assertEquals(a.bufferSource.getCurrentPosition(), a.overlayView.playbackPosition, 300);
        assertTrue(a.overlayView.activeItems.size() > 0);
        a.danmakuBadge.performClick();
        // A second click on the badge hides the overlay.
        assertEquals(android.view.View.GONE, a.overlayView.getVisibility());
    }

    @Test
    public void aFailingDashStreamFallsBackToTheMergedOne() throws Exception {
        PlayActivity a = open(BVID).get();
        idle(1500);
        MediaPlayer video = a.bufferSource.player;
        // Raising an error on the video player forces the switch to the merged stream in
        // audioPlayer.
        shadowOf(video).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        waitFor(() -> a.playerReady && a.audioPlayer != null);
        idle(200);
        assertNull(a.bufferSource);
        assertNull(a.mediaPlayer);
        assertTrue(a.audioPlayer.isPlaying());
        String durl = WebApiClient.getDurlUrl(BVID, a.currentCid());
        // The merged URL from getDurlUrl must reach audioPlayer through the proxy, and playback
        // resumes past 1000 ms because 1.5 s had already played.
        assertEquals(DataSource.toDataSource(a.proxy.getProxyUrl(new String[]{durl})), shadowOf(a.audioPlayer).getDataSource());
        assertTrue(a.audioPlayer.getCurrentPosition() > 1000); // from where the DASH pair was
    }

    @Test
    public void aSentDanmakuReachesTheSiteAndTheOverlay() throws Exception {
        login();
        // A session and donation info valid for one day are set, and danmaku are turned on, before
        // the page opens.
        SettingsStore.saveDonateInfo(RuntimeEnvironment.getApplication(), "receipt-1", "sign-1",
                System.currentTimeMillis() + 86400000L, 30, "wechat", "order-1", "");
        SettingsStore.setDanmaku(RuntimeEnvironment.getApplication(), true);
        PlayActivity a = open(BVID).get();
        idle(2000);
        drawOverlay(a);
        a.showCommentInput();
        a.danmakuInput.setText("测试弹幕一条");
        a.postComment();
        waitFor(() -> "弹幕已发送".equals(ShadowToast.getTextOfLatestToast()));
        boolean shown = false;
        // The sent text must show at once among the overlay's active items and appear in the
        // server's XML as a d element.
        for (unnamed.ActiveItem item : a.overlayView.activeItems) shown |= item.item.text.equals("测试弹幕一条");
        assertTrue(shown);
        assertTrue(WebApiClient.getDanmakuXml(a.currentCid()).contains(">测试弹幕一条</d>"));
    }
}
