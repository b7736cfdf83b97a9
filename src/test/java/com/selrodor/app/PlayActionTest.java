/*
 * Robolectric tests of PlayActivity's actions: like, coin, favourite, follow, watch later,
 * comments, related videos, background play, saving and sharing. setUp starts the server and makes
 * every ShadowMediaPlayer source report 60 s with the first frame rendered at once. It also logs
 * WebApiClient in with a session the server issues and saves donation info that expires a day
 * later. Each test opens a page through open, clicks its buttons and checks both the button text
 * and the server state read back through WebApiClient. tearDown clears the server's missing set
 * and the client's cookies so neither carries into the next test.
 */
package com.selrodor.app;

import static com.selrodor.app.MainActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubs.Site;
import stubs.StubServer;
import unnamed.MediaItem;

/**
 * The video page's actions, comments, related list, background play, saving and sharing, against
 * the stand-in. The session and the paid state are set here by test code alone.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayActionTest {
    Site site;
    /**
     * Controller of the most recently opened page; each open call replaces it, and
     * backgroundPlayStopsFromItsNotification drives its lifecycle.
     */
    ActivityController<PlayActivity> page;

    @Before
    public void setUp() throws Exception {
        site = StubServer.start();
        // Every data source gets a 60000 ms duration, no preparation delay and a rendering-start
        // event at offset 0, so playback counts as started right away.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
            info.scheduleInfoAtOffset(0, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
        Map<String, String> s = site.issueSession();
        // The session values come from the server itself, so the actions below are accepted as
        // those of a logged-in account.
        WebApiClient.setSession(s.get("SESSDATA"), s.get("bili_jct"), s.get("DedeUserID"));
        // The expiry is now plus 86400000 ms, one day, so the record stays valid for the whole
        // test.
        SettingsStore.saveDonateInfo(RuntimeEnvironment.getApplication(), "receipt-1", "sign-1",
                System.currentTimeMillis() + 86400000L, 30, "wechat", "order-1", "");
    }

    @After
    public void tearDown() {
        // saveToGalleryMuxesTheStreamsOrSavesTheMergedOne adds to missing, and leaving it filled
        // would break downloads in later tests.
        site.missing.clear();
        WebApiClient.cookies.clear();
    }

    @Test
    public void actionsChangeTheSiteAndTheCounts() throws Exception {
        PlayActivity a = open("BV1stub0011x"); // 600 likes, 121 favourites, uploader 20003 followed
        // The like is sent off the main thread. Polling the server's liked flag comes first, then
        // the button must show 600 plus one.
        a.likeButton.performClick();
        waitFor(() -> WebApiClient.hasLiked("BV1stub0011x") == 1);
        assertEquals("已赞 601", a.likeButton.getText().toString());

        a.coinButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 1 枚硬币
        waitFor(() -> "已投 1 币".equals(a.coinButton.getText().toString()));
        assertEquals(1, WebApiClient.getCoinCount("BV1stub0011x"));

        // The folder count is read before and after, so the check holds whatever the server
        // started with. Item 1 of the dialog is that folder.
        int before = folderCount("想学的菜");
        a.favButton.performClick();
        waitFor(() -> dialogTitle().equals("收藏到"));
        AlertDialog folders = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(folders).clickOnItem(1); // 想学的菜
        folders.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "已收藏 122".equals(a.favButton.getText().toString()));
        assertEquals(before + 1, folderCount("想学的菜"));

        a.followButton.performClick(); // unfollow, then follow again
        // Following is toggled asynchronously, so its status is polled: 0 after unfollowing, 2
        // once followed again.
        waitFor(() -> WebApiClient.getFollowStatus(a, 20003) == 0);
        assertEquals("+ 关注", a.followButton.getText().toString());
        a.followButton.performClick();
        waitFor(() -> WebApiClient.getFollowStatus(a, 20003) == 2);
        assertEquals("已关注", a.followButton.getText().toString());

        find(a, "稍后再看").performClick();
        waitFor(() -> "已添加到稍后再看".equals(ShadowToast.getTextOfLatestToast()));
        // The raw watch-later response is searched for the bvid rather than parsed.
        assertTrue(WebApiClient.apiGet(WebApiClient.API + "/x/v2/history/toview").toString().contains("BV1stub0011x"));

        PlayActivity b = open("BV1stub0007x"); // 400 likes, 77 favourites
        // A long press on like sends like, two coins and favourite together. Each count moves:
        // likes 400 to 401, coins 0 to 2, favourites 77 to 78.
        b.likeButton.performLongClick(); // one-click triple
        waitFor(() -> "已投 2 币".equals(b.coinButton.getText().toString()));
        assertEquals("已赞 401", b.likeButton.getText().toString());
        assertEquals("已收藏 78", b.favButton.getText().toString());
        assertEquals(1, WebApiClient.hasLiked("BV1stub0007x"));
        assertEquals(2, WebApiClient.getCoinCount("BV1stub0007x"));
    }

    @Test
    public void aCoinPastTheLimitShowsItsError() throws Exception {
        PlayActivity a = open("BV1stub0008x");
        a.coinButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 2 枚硬币
        waitFor(() -> "已投 2 币".equals(a.coinButton.getText().toString()));
        // After two coins the server refuses a third and its message is toasted. The button and
        // the server count both stay at two.
        a.coinButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("超过投币上限啦~"));
        assertEquals("已投 2 币", a.coinButton.getText().toString());
        assertEquals(2, WebApiClient.getCoinCount("BV1stub0008x"));
    }

    @Test
    public void aReplySentInThePanelListsUnderItsComment() throws Exception {
        PlayActivity a = open("BV1stub0001x");
        find(a, "评论").performClick();
        // Both conditions are needed: loading alone can be false before the first rows arrive.
        waitFor(() -> !a.commentPanel.loading && !a.commentPanel.comments.isEmpty());
        assertTrue(rowTexts(a).contains("小林：第三天那段云海太美了")); // the stand-in's replies

        // startReply targets the comment with rpid 500001. Sending appends the reply to that
        // comment's replies, and the row shows it under the account's name.
        a.commentPanel.startReply(comment(a, 500001L));
        a.commentPanel.input.setText("说得对");
        find(a, "发送").performClick();
        waitFor(() -> rowTexts(a).contains("本机测试用户：说得对"));
        JSONArray replies = comment(a, 500001L).getJSONArray("replies");
        // The new reply must be the last entry of the comment's replies array.
        assertEquals("说得对", replies.getJSONObject(replies.length() - 1).getJSONObject("content").getString("message"));
    }

    @Test
    public void theRelatedListOpensAnotherVideo() throws Exception {
        PlayActivity a = open("BV1stub0002x");
        // The adapter is polled until it exists and is non-empty. Item 1 is chosen and checked to
        // differ from the open video, so the switch can be observed.
        waitFor(() -> a.relatedList.getAdapter() != null && a.relatedList.getAdapter().getCount() > 0);
        MediaItem other = a.recommendList.get(1);
        assertNotEquals("BV1stub0002x", other.id);
        String aid = String.valueOf(WebApiClient.getVideoDetail(other.id).getLong("aid"));
        // The click sets bvid at once, while aid follows only when the new video's detail arrives,
        // hence the wait.
        a.relatedList.performItemClick(null, 1, 1);
        assertEquals(other.id, a.bvid);
        waitFor(() -> aid.equals(a.aid)); // its detail reached the page
        assertEquals(other.title, a.infoTitle.getText().toString());
    }

    @Test
    public void backgroundPlayStopsFromItsNotification() throws Exception {
        PlayActivity a = open("BV1stub0006x");
        waitFor(a::isPlayingNow);
        // With background play on, pausing and stopping the page keeps the player running and
        // starts BgPlayService.
        a.toggleBackgroundPlay();
        page.pause().stop();
        assertTrue(a.isPlayingNow()); // play goes on while the page is away
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BgPlayService.class.getName(), start.getComponent().getClassName());
        // The service's static cmdSink must be a PlayStateListener, the path through which its
        // commands reach the player.
        assertTrue(BgPlayService.cmdSink instanceof PlayStateListener);
        // startCommand with start id 1 delivers the captured intent, after which the service has
        // posted its foreground notification.
        ServiceController<BgPlayService> service = Robolectric.buildService(BgPlayService.class, start).create()
                .startCommand(0, 1);
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("停止", n.actions[0].title.toString());

        // Sending the Stop action's PendingIntent only queues another service start. It is
        // delivered by hand with start id 2, after which the service stops itself, playback ends
        // and the background setting is off.
        n.actions[0].actionIntent.send();
        service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null);
        assertFalse(a.isPlayingNow());
        assertFalse(SettingsStore.isBgPlay(a)); // Stop turns background play off

        // Background play is switched on again so the test can check that destroying the page
        // clears the setting and stops the service as well.
        a.toggleBackgroundPlay();
        page.destroy(); // closing the page ends its background play and the service
        assertFalse(SettingsStore.isBgPlay(a));
        assertEquals(BgPlayService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void saveToGalleryMuxesTheStreamsOrSavesTheMergedOne() throws Exception {
        PlayActivity a = open("BV1stub0004x");
        // The expected file lies in the Movies directory under BiliAudio, named from the part
        // title through sourceTitle. Deleting it first means the checks only see a fresh write.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                "BiliAudio/" + PlayActivity.sourceTitle(WebApiClient.getPartInfo("BV1stub0004x").getString("part")) + ".mp4");
        saved.delete();
        a.cacheVideo();
        // The wait uses isPaused returning to false as the sign that saving finished.
        waitFor(() -> !a.isPaused);
        assertEquals("✓ MP4 已保存到 电影/BiliAudio", ShadowToast.getTextOfLatestToast());
        List<String> tracks = new ArrayList<>();
        for (Track t : MovieCreator.build(saved.getPath()).getTracks()) tracks.add(t.getHandler());
        // The muxed file must hold a video track followed by a sound track, as MovieCreator reads
        // it back.
        assertEquals(List.of("vide", "soun"), tracks);

        site.missing.add(".m4s"); // the DASH download fails
        saved.delete();
        a.cacheVideo();
        waitFor(() -> !a.isPaused);
        // Without the DASH segments, the saved file must equal the merged stream byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/merged.mp4")), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void shareCopiesOrSendsTheLink() throws Exception {
        PlayActivity a = open("BV1stub0003x");
        find(a, "分享").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 复制链接
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Item 0 copies the bare video link to the clipboard as the primary clip's first item.
        assertEquals("https://www.bilibili.com/video/BV1stub0003x", cm.getPrimaryClip().getItemAt(0).getText().toString());

        find(a, "分享").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 分享到…
        // Item 1 starts a chooser that wraps an ACTION_SEND whose text ends with a newline and the
        // link.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttps://www.bilibili.com/video/BV1stub0003x"));
    }

    /**
     * The page of a video, once its detail (counts, aid, uploader) and the account's state arrived
     * (every test video's uploader is followed), so that no late answer undoes an action.
     */
    PlayActivity open(String bvid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("bvid", bvid);
        page = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        PlayActivity a = page.get();
        // Waiting for aid, duration and endOffset means the detail and the player both arrived, so
        // no late response overwrites what a test does next.
        waitFor(() -> a.aid != null && a.durationMs > 0 && a.endOffset > 0);
        return a;
    }

    static String dialogTitle() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns an empty string while no dialog is showing, so waitFor can poll it before the
        // favourites dialog opens.
        return d == null || !d.isShowing() ? "" : String.valueOf(shadowOf(d).getTitle());
    }

    static int folderCount(String title) throws Exception {
        JSONArray list = WebApiClient.getFavFolders(WebApiClient.getUserId());
        for (int i = 0; i < list.length(); i++) {
            // Folders are matched by exact title; -1 means no folder had it.
            if (list.getJSONObject(i).getString("title").equals(title)) return list.getJSONObject(i).getInt("media_count");
        }
        return -1;
    }

    static JSONObject comment(PlayActivity a, long rpid) {
        // Returns null when no loaded comment has that rpid.
        for (JSONObject c : a.commentPanel.comments) if (c.optLong("rpid") == rpid) return c;
        return null;
    }

    /** The texts of the comment panel's rows as the list shows them. */
    static String rowTexts(PlayActivity a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.commentPanel.adapter.getCount(); i++) {
            // Each row is built with getView and no recycled view, so rows off screen are read
            // too.
            texts(a.commentPanel.adapter.getView(i, null, a.commentPanel.listView), sb);
        }
        return sb.toString();
    }

    static void texts(View v, StringBuilder sb) {
        // Appends each TextView's text on its own line, depth-first, so a whole row can be matched
        // as one string.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    static View find(PlayActivity a, String text) {
        ArrayList<View> out = new ArrayList<>();
        // findViewsWithText matches substrings without regard to case, so the loop keeps only
        // exact matches. Finding none throws an AssertionError.
        a.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : out) if (((TextView) v).getText().toString().equals(text)) return v;
        throw new AssertionError("nothing shows " + text);
    }
}
