package com.selrodor.app;

import static com.selrodor.app.MainActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

    static ActivityController<PlayActivity> open(String bvid) throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("bvid", bvid);
        ActivityController<PlayActivity> c = Robolectric.buildActivity(PlayActivity.class, it).setup();
        PlayActivity a = c.get();
        waitFor(() -> a.playerReady && a.videoDetail != null);
        return c;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static byte[] get(String url, String range) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestProperty("Range", range);
        try (InputStream in = conn.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void opensAndPlaysTheDashPair() throws Exception {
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
            assertArrayEquals(get(pair[1], "bytes=100-4195"), get(pair[0], "bytes=100-4195"));
        }
        assertEquals(BVID, HistoryStore.getAll(a).get(0).id);
        assertEquals("10:40", a.timeLabel.getText().toString().split(" / ")[1]);
    }
}
