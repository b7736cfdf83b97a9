/*
 * Opens a user page against StubServer with a session the server issues, then checks the header
 * counts, the row shown for an empty upload list, and UserActivity.parseDuration.
 */
package com.selrodor.app;

import static com.selrodor.app.MainActivityTest.waitFor;
import static com.selrodor.app.SiteApiTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** A user page's counts and its empty-list line. */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {
    @Before
    public void setUp() throws Exception {
        Map<String, String> s = StubServer.start().issueSession();
        WebApiClient.setSession(s.get("SESSDATA"), s.get("bili_jct"), s.get("DedeUserID"));
    }

    @After
    public void tearDown() {
        // WebApiClient.cookies is static, so clearing it keeps this session out of later tests in
        // the same JVM.
        WebApiClient.cookies.clear();
    }

    @Test
    public void followingCountComesFromTheCardAndNoVideosShowAHint() throws Exception {
        // The account follows four and has uploaded nothing.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra("mid", "10001");
        UserActivity user = Robolectric.buildActivity(UserActivity.class, i).setup().get();
        // Loading runs in the background. Even with no uploads the post list becomes non-empty:
        // its first row is the one whose view carries the empty hint.
        waitFor(() -> !user.posts.isEmpty());
        assertEquals("粉丝 12　·　关注 4", user.infoView.getText().toString());
        assertTrue(texts(user.adapter.getView(0, null, null)).contains("TA 还没有投稿"));
        // parseDuration reads colon-separated fields: 1:02:03 is 3600 + 120 + 3 = 3723 seconds,
        // and 05:12 is 5 × 60 + 12 = 312.
        assertEquals(3723, UserActivity.parseDuration("1:02:03"));
        assertEquals(312, UserActivity.parseDuration("05:12"));
    }
}
