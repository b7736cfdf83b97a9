/*
 * Follows the following list on the profile tab to a user page and then to the player, using a
 * StubServer session that is installed before each test and cleared after. Each screen is built
 * from the intent the previous one fired, which next pops and checks, and list finds that screen's
 * ListView. The steps must therefore run in order: profile tab, following list, user row, video
 * row.
 */
package com.selrodor.app;

import static com.selrodor.app.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

/** 关注 on 我的: the followings, a row into that user's page, a video there into the player. */
@RunWith(RobolectricTestRunner.class)
public class RelationActivityTest {
    @Before
    public void setUp() throws Exception {
        Map<String, String> s = StubServer.start().issueSession();
        // The stub's session values become WebApiClient's cookies, so the following list is
        // requested as the logged-in user.
        WebApiClient.setSession(s.get("SESSDATA"), s.get("bili_jct"), s.get("DedeUserID"));
    }

    @After
    public void tearDown() {
        // The cookies sit in a static field that every test class shares, so leaving them set
        // would log in whichever test runs next.
        WebApiClient.cookies.clear();
    }

    @Test
    public void followingsOpenAUserPageWhoseVideoPlays() throws Exception {
        MainActivity main = MainActivityTest.start();
        ((View) main.navIcons[2].getParent()).performClick(); // 我的
        ((View) main.userStatViews[1].getParent()).performClick(); // 关注
        RelationActivity rel = Robolectric.buildActivity(RelationActivity.class, next(main, RelationActivity.class)).setup().get();
        // The following list loads in the background, so the test waits until all four entries are
        // there. The user checked next is at index 1.
        waitFor(() -> rel.items.size() == 4);
        assertEquals("厨房小周", rel.items.get(1).getString("uname"));

        // performItemClick passes the position and id to the item listener, so a null view is
        // enough to open the second row's user.
        list(rel).performItemClick(null, 1, 1);
        Intent open = next(rel, UserActivity.class);
        assertEquals("20002", open.getStringExtra("mid"));
        UserActivity user = Robolectric.buildActivity(UserActivity.class, open).setup().get();
        waitFor(() -> !user.posts.isEmpty());
        assertEquals("厨房小周", user.nameView.getText().toString());
        assertEquals("家常菜，天天做", user.statusView.getText().toString());
        assertEquals("粉丝 8541　·　关注 0", user.infoView.getText().toString());
        assertEquals("BV1stub0007x", user.posts.get(0).id); // the newest of its two videos
        assertEquals(2, user.posts.size());

        list(user).performItemClick(null, 1, 1); // row 0 is the card
        assertEquals("BV1stub0007x", next(user, PlayActivity.class).getStringExtra("bvid"));
    }

    /**
     * Pops the next started activity from the Robolectric shadow and fails unless it targets
     * screen. Each call consumes one intent, so two calls in a row read two different starts.
     */
    static Intent next(Activity a, Class<?> screen) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Depends on the layout: the content root's first child is a ViewGroup whose last child is the
     * ListView. Changing that child order would cast the wrong view here.
     */
    static ListView list(Activity a) {
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        return (ListView) root.getChildAt(root.getChildCount() - 1);
    }
}
