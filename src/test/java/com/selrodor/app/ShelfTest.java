/*
 * Opens ShelfActivity in its history, later, fav and cache modes, chosen by the mode extra that
 * open sets, with cookies cleared before and after each test. History is filled through
 * HistoryStore and, once logged in, through the site's report endpoint. Watch later and favourites
 * are filled through WebApiClient calls before the screen loads. The cache mode reads its videos
 * from a registered media provider. list and button find the ListView and the header button by
 * position under the message view's parent, so both depend on that layout order.
 */
package com.selrodor.app;

import static com.selrodor.app.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.Site;
import stubs.StubServer;
import unnamed.HistoryStore;

/** The shelf: history (local, merged with the site's, clear), favourites, watch later, cache. */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {
    Site site;

    @Before
    public void setUp() throws Exception {
        site = StubServer.start();
        WebApiClient.cookies.clear();
    }

    @After
    public void tearDown() {
        WebApiClient.cookies.clear();
    }

    @Test
    public void historyShowsPlayedVideosMergesTheSitesAndClears() throws Exception {
        ShelfActivity shelf = open("history");
        HistoryStore.addWithCover(shelf, "BV1stub0002x", "十分钟学会番茄炒蛋的三个诀窍", "");
        // The screen was built before this entry was added, so load is called again to show it.
        shelf.load();
        waitFor(() -> shelf.items.size() == 1);
        assertEquals(View.GONE, shelf.messageView.getVisibility());
        list(shelf).performItemClick(null, 0, 0);
        Intent play = shadowOf(shelf).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("BV1stub0002x", play.getStringExtra("bvid"));

        // Another video's cover stays with that video.
        HistoryStore.addWithCover(shelf, "BV1stub0009x", "x", "https://i0.hdslb.com/bfs/archive/x.jpg");
        // getAll lists the newest entry first, so index 1 is the earlier video. Its empty cover
        // must not take the later video's image.
        assertEquals("", HistoryStore.getAll(shelf).get(1).imageUrl);
        button(shelf).performClick(); // 清空
        assertTrue(shelf.items.isEmpty() && HistoryStore.getAll(shelf).isEmpty());
        assertEquals("还没有观看记录，先去推荐页看个视频吧", shelf.messageView.getText().toString());

        // Logged in (history sync is on by default), the site's history comes first.
        HistoryStore.add(shelf, "BV1stub0002x", "十分钟学会番茄炒蛋的三个诀窍");
        login();
        // Reporting progress for the other video adds it to the site's history only. Seeing it
        // first in the synced list shows that the merge puts the site's entries ahead of the local
        // ones.
        WebApiClient.apiPost(WebApiClient.API + "/x/v2/history/report", "", "bvid", "BV1stub0009x", "progress", 30);
        ShelfActivity synced = open("history");
        // The subtitle changes only after the site's history has been merged in.
        waitFor(() -> synced.subtitleView.getText().toString().equals("本机记录 · 已同步官方"));
        assertEquals("BV1stub0009x", synced.items.get(0).id);
        assertTrue(MainActivityTest.ids(synced.items).contains("BV1stub0002x"));
    }

    @Test
    public void favouritesAndWatchLaterListWhatTheClientAdded() throws Exception {
        ShelfActivity none = open("later");
        waitFor(() -> "未登录，请先在「我的」页登录".equals(none.messageView.getText().toString()));

        login();
        // Removes the video from watch later first, so the add below is what puts it there.
        WebApiClient.apiPost(WebApiClient.API + "/x/v2/history/toview/del", WebApiClient.idQuery("BV1stub0011x"));
        WebApiClient.addToWatchLater("BV1stub0011x");
        WebApiClient.updateFavorite("170007", "900002", null);
        ShelfActivity later = open("later");
        waitFor(() -> !later.items.isEmpty());
        assertEquals("BV1stub0011x", later.items.get(0).id);
        assertEquals("像素风音乐：八位机的声音", later.items.get(0).title);
        ShelfActivity fav = open("fav");
        waitFor(() -> MainActivityTest.ids(fav.items).contains("BV1stub0007x"));
        assertEquals(View.GONE, fav.messageView.getVisibility());
    }

    @Test
    public void cacheWithoutFilesShowsItsHint() throws Exception {
        ShelfActivity cache = open("cache");
        waitFor(() -> cache.messageView.getText().toString().startsWith("还没有缓存视频"));
        assertEquals("刷新", button(cache).getText().toString());
    }

    @Test
    public void aCachedVideoPlaysItsLocalFile() throws Exception {
        // One row with the columns the cache list reads: id 7, a display name, and a duration of
        // 120000 ms.
        MatrixCursor rows = new MatrixCursor(new String[]{"_id", "_display_name", "duration"});
        rows.addRow(new Object[]{7L, "旅行.mp4", 120000L});
        // Registered under the media authority, so every query the shelf sends there gets this
        // cursor, whatever the URI, selection or order.
        ShadowContentResolver.registerProviderInternal("media", new MusicTest.MediaProvider() {
            @Override
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                return rows;
            }
        });
        // Every data source the shadow MediaPlayer sees reports a length of 120000 ms and no
        // preparation delay, so playback can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
        ShelfActivity cache = open("cache");
        waitFor(() -> cache.items.size() == 1);
        list(cache).performItemClick(null, 0, 0);
        Intent intent = shadowOf(cache).getNextStartedActivity();
        // The row's id of 7 is appended to the external video content URI.
        assertEquals("content://media/external/video/media/7", String.valueOf(intent.getData()));
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        waitFor(() -> play.audioPlayer != null && play.audioPlayer.isPlaying());
        assertEquals("旅行.mp4", play.titleLabel.getText().toString());
    }

    static ShelfActivity open(String mode) {
        Intent intent = new Intent().putExtra("mode", mode);
        return Robolectric.buildActivity(ShelfActivity.class, intent).setup().get();
    }

    /**
     * The list is at index 2 under the message view's parent, and the header is at index 0.
     */
    static ListView list(ShelfActivity shelf) {
        return (ListView) ((ViewGroup) shelf.messageView.getParent()).getChildAt(2);
    }

    /**
     * The header's third child is its action button, which reads 清空 in history mode and 刷新 in
     * cache mode.
     */
    static Button button(ShelfActivity shelf) {
        ViewGroup header = (ViewGroup) ((ViewGroup) shelf.messageView.getParent()).getChildAt(0);
        return (Button) header.getChildAt(2);
    }

    void login() throws Exception {
        Map<String, String> s = site.issueSession();
        WebApiClient.setSession(s.get("SESSDATA"), s.get("bili_jct"), s.get("DedeUserID"));
    }
}
