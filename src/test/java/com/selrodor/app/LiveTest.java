/*
 * Tests the live-room screen against the stub server, where adding a host to site.down makes its
 * requests fail. open builds LiveActivity and waits for eight tags and four rooms. scrollToEnd
 * selects the last room and reports the grid idle, which triggers the next page, and get reads a
 * URL fully. The tests page the grid to its end, show an empty category, and fall back to cached
 * or retry lines when the live host is down. They also play a room through the local proxy, read
 * the rewritten playlist and check the reconnect limit.
 */
package com.selrodor.app;

import static com.selrodor.app.MainActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.AbsListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.Site;
import stubs.StubServer;
import unnamed.LiveProxyServer;

/** Live rooms against the stand-in: the grid and its pages, failed loads, the proxy, reconnects. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    Site site;

    @Before
    public void setUp() throws Exception {
        site = StubServer.start();
        // Emptied before each test as well as after, so no host starts out failing.
        site.down.clear();
    }

    @After
    public void tearDown() {
        site.down.clear();
    }

    @Test
    public void gridEndLoadsTheNextPageAndEmptyPagesSayWhy() throws Exception {
        LiveActivity live = open();
        assertEquals("推荐", live.tags.get(0).name);
        // The first page holds 4 rooms; reaching its end must load a page that brings the total to
        // 6 with an empty status line.
        scrollToEnd(live);
        waitFor(() -> live.rooms.size() == 6 && live.statusText.getText().length() == 0);
        scrollToEnd(live);
        // A second scroll to the end finds no more pages and leaves the count at 6.
        waitFor(() -> "没有更多了".equals(live.statusText.getText().toString()));
        assertEquals(6, live.rooms.size());

        live.categoryBar.getChildAt(1).performClick(); // 英雄联盟: no rooms
        waitFor(() -> "该分区暂无直播间，试试其他分区".equals(live.statusText.getText().toString()));
        assertTrue(live.rooms.isEmpty());
    }

    @Test
    public void failedLoadShowsTheCachedPageOrARetryLine() throws Exception {
        LiveActivity live = open();
        site.down.add("api.live.bilibili.com");
        live.categoryBar.getChildAt(0).performClick(); // 推荐 again, from the cache
        waitFor(() -> "网络较弱，显示上次内容".equals(live.statusText.getText().toString()));
        // The cached first page with its 4 rooms is shown.
        assertEquals(4, live.rooms.size());

        live.categoryBar.getChildAt(7).performClick(); // 手工, never loaded
        // A category never loaded has no cache, so the status ends with the tap-to-retry text and
        // the grid stays empty.
        waitFor(() -> live.statusText.getText().toString().endsWith("（点此重试）"));
        assertTrue(live.rooms.isEmpty());
        site.down.clear();
        // Tapping the status line retries, now that the host is reachable again.
        live.statusText.performClick();
        waitFor(() -> live.rooms.size() == 1);
        assertEquals("像素画一起画", live.rooms.get(0).title);
    }

    @Test
    public void roomPlaysThroughTheProxyAndGivesUpAfterThreeReconnects() throws Exception {
        LiveActivity live = open();
        live.roomGrid.performItemClick(null, 0, 0);
        // playerShowing turns true once the tapped room's player opens.
        waitFor(() -> live.playerShowing);
        assertEquals(live.rooms.get(0).title, live.roomTitleView.getText().toString());

        // The playlist comes back with segment lines through the proxy, which serves their bytes.
        String url = shadowOf(live.videoView).getVideoURIString();
        List<String> segments = new ArrayList<>();
        // Lines that are neither empty nor start with # are the playlist's URIs.
        for (String line : new String(get(url), StandardCharsets.UTF_8).split("\n")) {
            if (!line.isEmpty() && !line.startsWith("#")) segments.add(line);
        }
        assertFalse(segments.isEmpty());
        // Each segment URI points at the local proxy's /seg path, with the upstream address in the
        // u parameter.
        for (String s : segments) assertTrue(s, s.startsWith("http://127.0.0.1:") && s.contains("/seg?u="));
        String upstream = Uri.parse(segments.get(0)).getQueryParameter("u");
        assertTrue(upstream, upstream.endsWith(".ts"));
        // The bytes fetched through the proxy must equal those fetched from upstream.
        assertArrayEquals(get(upstream), get(segments.get(0)));
        // base is the segment's directory plus index.m3u8, so relative names resolve against it.
        String base = upstream.substring(0, upstream.lastIndexOf('/') + 1) + "index.m3u8";
        // A relative URI attribute in an EXT-X-MAP tag must be rewritten into an absolute proxy
        // address.
        assertTrue(LiveProxyServer.rewritePlaylist("#EXT-X-MAP:URI=\"init.mp4\"", base).contains("URI=\"http://127.0.0.1:"));
        // A variant playlist line must be rewritten to the proxy's /m3u8 path rather than /seg.
        assertTrue(LiveProxyServer.rewritePlaylist("#EXT-X-STREAM-INF:BANDWIDTH=1\nlow.m3u8", base).contains("/m3u8?u="));

        // A stream that keeps failing reconnects three times, then the player closes.
        for (int i = 1; i <= 3; i++) {
            // Calls the error listener the VideoView holds, as a failing player would.
            MediaPlayer.OnErrorListener error = shadowOf(live.videoView).getOnErrorListener();
            error.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            assertEquals("直播流中断，正在重连（" + i + "/3）…", ShadowToast.getTextOfLatestToast());
            // Advances the main looper by i × 800 ms (800, then 1600, then 2400) so the scheduled
            // reconnect runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i * 800));
            waitFor(() -> live.statusText.getText().length() == 0); // the stream came back
        }
        // A fourth error exceeds the three reconnects allowed and closes the player.
        shadowOf(live.videoView).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals("直播流多次中断，请换个直播间", ShadowToast.getTextOfLatestToast());
        assertFalse(live.playerShowing);
    }

    static LiveActivity open() throws Exception {
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        waitFor(() -> live.tags.size() == 8 && live.rooms.size() == 4);
        return live;
    }

    static void scrollToEnd(LiveActivity live) {
        // Selecting the last room puts the end of the grid on screen before the idle state is
        // reported.
        live.roomGrid.setSelection(live.rooms.size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The scroll listener is called directly with SCROLL_STATE_IDLE, as the grid would after
        // scrolling stops.
        shadowOf(live.roomGrid).getOnScrollListener()
                .onScrollStateChanged(live.roomGrid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static byte[] get(String url) throws Exception {
        // try-with-resources closes the stream after readAllBytes has read it to the end.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
