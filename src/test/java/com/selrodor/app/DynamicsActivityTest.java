/*
 * Checks the home page's dynamics shortcut end to end. MainTabSelectClick with index 1 must start
 * DynamicsActivity for the account's own mid. The test then builds that activity from the intent,
 * waits for the first page, loads one more and opens a video item. list and next, reused from
 * RelationActivityTest, give the list view and the next started intent of a given class.
 */
package com.selrodor.app;

import static com.selrodor.app.MainActivityTest.waitFor;
import static com.selrodor.app.RelationActivityTest.list;
import static com.selrodor.app.RelationActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

/** The home page's 动态 shortcut: the account's own dynamics, paged, a video among them played. */
@RunWith(RobolectricTestRunner.class)
public class DynamicsActivityTest {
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
    public void ownDynamicsListPageAndPlay() throws Exception {
        MainActivity main = MainActivityTest.start();
        new MainTabSelectClick(main, 1).onClick(null); // the 动态 shortcut
        Intent i = next(main, DynamicsActivity.class);
        // The mid carried in the extra is the logged-in account's, taken from the session set in
        // setUp.
        assertEquals("10001", i.getStringExtra("mid"));
        DynamicsActivity dyn = Robolectric.buildActivity(DynamicsActivity.class, i).setup().get();
        // Both conditions are needed: loading false alone could hold before the first request even
        // begins.
        waitFor(() -> !dyn.loading && !dyn.items.isEmpty());
        assertEquals(5, dyn.items.size());
        assertEquals("第一次用这个客户端发动态", dyn.items.get(0).description);
        list(dyn).performItemClick(null, 0, 0); // a post without a video opens nothing
        assertNull(shadowOf(dyn).getNextStartedActivity());

        // The extra page raises the total from 5 to 6, and the load-more control hides because no
        // later page exists.
        dyn.loadMoreView.performClick();
        waitFor(() -> !dyn.loading);
        assertEquals(6, dyn.items.size());
        assertEquals(View.GONE, dyn.loadMoreView.getVisibility());
        // Position 5 is the single item the second page added, and it carries a video.
        list(dyn).performItemClick(null, 5, 5);
        assertEquals("BV1stub0004x", next(dyn, PlayActivity.class).getStringExtra("bvid"));
    }
}
