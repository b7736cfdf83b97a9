/*
 * Runs a series of searches on one SearchActivity against a StubServer started before the test.
 * The inputs are a word with two matching titles, a blank input, a word with no match, and a BV id
 * that yields exactly one video. search fills the input and submits it, and waitFor lets the
 * background results arrive before each check. A second SearchActivity then shows that the
 * searched words come back as history chips, which 清空 clears.
 */
package com.selrodor.app;

import static com.selrodor.app.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;
import unnamed.MediaItem;

/** Search against the stand-in: results, a BV id, the empty hints, the history chips. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @Test
    public void searchFindsTitlesAndIdsAndKeepsTheWordAsAChip() throws Exception {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(s, "一台");
        waitFor(() -> s.results.size() == 2);
        // The two titles are joined into one string so the check does not depend on the order the
        // results arrive in.
        String titles = ((MediaItem) s.results.get(0)).title + ((MediaItem) s.results.get(1)).title;
        assertTrue(titles, titles.contains("拆开一台三十年前的收音机") && titles.contains("自制一台桌面示波器"));
        s.resultList.performItemClick(null, 1, 0); // the first row under the header
        Intent play = shadowOf(s).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // The player is opened with a video web URL built from the result's id, carried as the
        // intent's data.
        assertEquals("https://www.bilibili.com/video/" + ((MediaItem) s.results.get(0)).id, play.getDataString());

        search(s, "  ");
        // The blank check answers with a toast straight away, so no wait comes before this
        // assertion.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        search(s, "火星");
        waitFor(() -> s.tipView.getText().toString().equals("没有找到「火星」相关的视频"));
        assertTrue(s.results.isEmpty());
        search(s, "BV1stub0003x");
        waitFor(() -> s.results.size() == 1);
        assertEquals("用像素画一只会走路的猫", ((MediaItem) s.results.get(0)).title);

        // Searched words come back as chips until 清空.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // texts ends each TextView with a newline, so "一台\n" only matches a chip whose whole text
        // is that word.
        assertTrue(SiteApiTest.texts(again.historyContainer).contains("一台\n"));
        // The history container's first child is the title row, and that row's second child is the
        // clear button.
        ViewGroup titleRow = (ViewGroup) again.historyContainer.getChildAt(0);
        titleRow.getChildAt(1).performClick(); // 清空
        assertEquals(View.GONE, again.historyContainer.getVisibility());
    }

    /**
     * Submits text the way a user would. Results load in the background, so callers must wait for
     * them.
     */
    static void search(SearchActivity s, String text) {
        s.searchInput.setText(text);
        s.submitSearch();
    }
}
