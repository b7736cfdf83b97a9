/*
 * Tests the launcher activity against the stub server: process start-up work, the home feed's
 * load, refresh and load-more, and switching between the bottom pages. Two helpers here are
 * imported by the other test classes. start builds MainActivity with the splash turned off.
 * waitFor advances Robolectric's paused main looper in 50 ms steps while background network
 * threads run on real time. The shared WebApiClient cookies are cleared before and after each test
 * so no login carries over.
 */
package com.selrodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Site;
import stubs.StubServer;
import unnamed.CrashLogger;
import unnamed.FollowNotifier;
import unnamed.ImageLoader;
import unnamed.MediaItem;

/** The launcher: start-up work, the home feed, the three pages (the stand-in of stubs/ serves). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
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
    public void startUpRunsItsWork() throws Exception {
        // BxqApp.onCreate ran for this process.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashLogger);
        // Start-up must have created the follow notification channel before any activity exists.
        assertNotNull(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)
                .getNotificationChannel(FollowNotifier.CHANNEL_ID));
        assertNotNull(ImageLoader.cacheDir);
        // Built directly rather than through start, so the splash setting is untouched and the
        // splash is up right after setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.splashShown);
        // The splash goes, then the start-up donation check asks the server (which makes the
        // device's activation number); the home page is filled meanwhile.
        waitFor(() -> !main.splashShown && BxqApp.webViewOk && !main.items.isEmpty()
                && !SettingsStore.getDonateDevId(main).isEmpty());
        // With the splash frame removed, two children remain in the root layer.
        assertEquals(2, main.rootLayer.getChildCount()); // the splash frame is gone
    }

    @Test
    public void feedLoadsAndRefreshes() throws Exception {
        MainActivity main = start();
        // The stub's first page holds 12 items.
        waitFor(() -> !main.loading && main.items.size() == 12);
        // The message carries id and title so a failure names the offending item.
        for (MediaItem m : main.items) assertTrue(m.id + m.title, m.id.startsWith("BV") && !m.title.isEmpty() && m.imageUrl.contains("hdslb.com"));
        ArrayList<String> first = ids(main.items);

        main.onActionButtonClick(); // 换一批
        waitFor(() -> !main.loading);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("已换一批"));
        // A refresh must replace the list with different ids, not reload the same batch.
        assertNotEquals(first, ids(main.items));

        int shown = main.items.size();
        main.onSecondaryButtonClick(); // 加载更多
        waitFor(() -> !main.loadingMore);
        // Load-more appends, so the count only grows.
        assertTrue(main.items.size() > shown);

        ((CardRow) main.listContainer.getChildAt(0)).cells[0].performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(main.items.get(0).id, play.getStringExtra("bvid"));
    }

    @Test
    public void pagesSwitch() throws Exception {
        MainActivity main = start();
        ((View) main.navIcons[2].getParent()).performClick(); // 我的
        assertEquals(4, main.currentPage);
        assertEquals(View.GONE, main.homePage.getVisibility());
        assertEquals("未登录", main.userNameView.getText().toString());
        main.loginButton.performClick();
        // Logged out, the login button opens a choice dialog rather than a login screen.
        assertEquals("登录 B 站账号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        ((View) main.navIcons[1].getParent()).performClick(); // 动态
        // Nav index 1 sets pageState to 1 and puts an UpFeedView first in the feed page.
        assertEquals(1, main.pageState);
        assertTrue(main.feedPage.getChildAt(0) instanceof UpFeedView);

        // Logged in, 我的 shows the account from the stand-in.
        Map<String, String> s = site.issueSession();
        // The session is installed directly, skipping any login flow.
        WebApiClient.setSession(s.get("SESSDATA"), s.get("bili_jct"), s.get("DedeUserID"));
        // Selecting index 2 again makes the page reload the account for the new session.
        main.onNavItemClick(2);
        waitFor(() -> "本机测试用户".equals(main.userNameView.getText().toString()));
        assertEquals(View.GONE, main.loginButton.getVisibility());
        // The second stat shows 4, the value the stub data gives this account.
        assertEquals("4", main.userStatViews[1].getText().toString());

        // Back from another tab returns to tab 0 and shows the home page.
        main.onBackPressed();
        assertEquals(0, main.currentTab);
        assertEquals(View.VISIBLE, main.homePage.getVisibility());
    }

    static MainActivity start() {
        // The splash is turned off before building, so callers start at the content.
        SettingsStore.setSplash(RuntimeEnvironment.getApplication(), false);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Copies ids in list order so a later list can be compared after a refresh.
     */
    static ArrayList<String> ids(ArrayList<MediaItem> items) {
        ArrayList<String> out = new ArrayList<>();
        for (MediaItem m : items) out.add(m.id);
        return out;
    }

    /** Runs the main looper (and its clock) until done holds; background threads go on meanwhile. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds, each idling the main looper 50 ms of fake time, checking done, then
        // sleeping 20 ms of real time for background threads. Failure comes after 15 s of looper
        // time, about 6 s of sleep plus the work. done is first checked after one idle, so an
        // already-true condition still runs the looper once.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
