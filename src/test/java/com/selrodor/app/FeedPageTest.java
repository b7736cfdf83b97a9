/*
 * Tests the follow feed page shown inside MainActivity. open taps the second nav icon's parent and
 * waits until the UpFeedView has loaded items and listed four uploaders. pageToTheEnd clicks
 * load-more while hasMore holds, and posts counts the items without a bvid. The first test
 * compares the full feed with the video tab. The second narrows the feed to one uploader, checks
 * that every filtered item belongs to it and appears once, and taps a video card.
 */
package com.selrodor.app;

import static com.selrodor.app.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.HashSet;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

/** The 动态 page: the follow feed from the stand-in, its paging, the 视频 tab and the uploader column. */
@RunWith(RobolectricTestRunner.class)
public class FeedPageTest {
    @Before
    public void setUp() throws Exception {
        Map<String, String> s = StubServer.start().issueSession();
        WebApiClient.setSession(s.get("SESSDATA"), s.get("bili_jct"), s.get("DedeUserID"));
    }

    @After
    public void tearDown() {
        WebApiClient.cookies.clear();
    }

    @Test
    public void feedPagesToTheEndAndTheVideoTabDropsPosts() throws Exception {
        UpFeedView feed = open();
        pageToTheEnd(feed);
        assertEquals(14, feed.items.size()); // ten videos and four posts of the four followed
        // One card view per item, so paging appended cards rather than replacing the list.
        assertEquals(14, feed.cardList.getChildCount());
        assertEquals(4, posts(feed));

        feed.tabVideo.performClick();
        // tab == 1 is the video tab; waiting for it keeps the test from reading the previous tab's
        // items.
        waitFor(() -> !feed.loading && feed.tab == 1 && !feed.items.isEmpty());
        pageToTheEnd(feed);
        assertEquals(10, feed.items.size());
        assertEquals(0, posts(feed));
    }

    @Test
    public void aSideUploaderNarrowsTheFeedAndACardPlays() throws Exception {
        UpFeedView feed = open();
        feed.upList.findViewWithTag("20002").performClick();
        // Both the dynamic and the video sources must report done before filteredItems is
        // complete.
        waitFor(() -> !feed.loading && feed.dynamicDone && feed.videoDone);
        HashSet<String> keys = new HashSet<>();
        for (Object o : feed.filteredItems) {
            assertEquals("20002", ((DynamicItem) o).mid);
            // HashSet.add returns false for a key already present, so an item shown twice fails
            // here.
            assertTrue(keys.add(UpFeedView.itemKey((DynamicItem) o)));
        }
        assertEquals(3, keys.size()); // two videos, each once, and a post
        assertEquals(3, feed.cardList.getChildCount());

        // If item 0 is a post, with an empty bvid, item 1 is tapped instead, so the click lands on
        // a video card.
        int i = ((DynamicItem) feed.filteredItems.get(0)).bvid.isEmpty() ? 1 : 0;
        feed.cardList.getChildAt(i).performClick();
        // The feed view's context is the hosting MainActivity, so that activity's shadow holds the
        // started intent.
        Intent play = shadowOf((MainActivity) feed.getContext()).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(((DynamicItem) feed.filteredItems.get(i)).bvid, play.getStringExtra("bvid"));
    }

    static UpFeedView open() throws Exception {
        MainActivity main = MainActivityTest.start();
        ((View) main.navIcons[1].getParent()).performClick(); // 动态
        waitFor(() -> main.upFeed != null && !main.upFeed.loading && !main.upFeed.items.isEmpty()
                && main.upFeed.upList.getChildCount() == 4);
        return main.upFeed;
    }

    static void pageToTheEnd(UpFeedView feed) throws Exception {
        // Each click loads one page; waiting for loading to clear before re-reading hasMore keeps
        // only one request in flight.
        while (feed.hasMore) {
            feed.loadMoreText.performClick();
            waitFor(() -> !feed.loading);
        }
        assertEquals("没有更多了", feed.loadMoreText.getText().toString());
        assertFalse(feed.loadMoreText.isEnabled());
    }

    static int posts(UpFeedView feed) {
        int n = 0;
        for (Object o : feed.items) if (((DynamicItem) o).bvid.isEmpty()) n++;
        return n;
    }
}
