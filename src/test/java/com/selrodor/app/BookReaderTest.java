/*
 * Opens a classic from the novel screen into the offline book reader under Robolectric, moves to
 * another chapter and scroll offset, then destroys the reader and checks that a new one built from
 * the same intent shows that chapter at that offset.
 */
package com.selrodor.app;

import static com.selrodor.app.MainActivityTest.waitFor;
import static com.selrodor.app.NovelActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The offline classics: opened from the novel screen, read from the packed assets. */
@RunWith(RobolectricTestRunner.class)
public class BookReaderTest {

    @Test
    public void classicReopensAtItsChapterAndScrollPosition() throws Exception {
        NovelActivity novel = NovelActivityTest.start().get();
        tap(novel, "水浒传");
        Intent open = shadowOf(novel).getNextStartedActivity();
        ActivityController<BookReaderActivity> c = Robolectric.buildActivity(BookReaderActivity.class, open).setup();
        BookReaderActivity a = c.get();
        // The reader has a loading flag, so the page text is read only after it clears.
        waitFor(() -> !a.loading);
        assertEquals("第一回　误走妖魔　（1/3）", a.pageView.getText().toString());

        tap(a, "目录");
        Dialog picker = ShadowDialog.getLatestDialog();
        // The dialog's content holds a container whose second child is the chapter list; clicking
        // position 2 selects the third chapter, which the wait below checks as chapter 3.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        list.performItemClick(null, 2, 2);
        waitFor(() -> !a.loading && a.chapter == 3);
        assertEquals("第三回　景阳冈　（3/3）", a.pageView.getText().toString());
        a.scrollView.scrollTo(0, 60);
        int y = a.scrollView.getScrollY();
        // The first reader is fully torn down before the second is built, so what the second one
        // shows has to survive that teardown.
        c.pause().stop().destroy();

        BookReaderActivity b = Robolectric.buildActivity(BookReaderActivity.class, open).setup().get();
        // Waits for the scroll offset as well as the chapter, since it can be restored later than
        // the text.
        waitFor(() -> !b.loading && b.chapter == 3 && b.scrollView.getScrollY() == y);
        // Confirms scrollTo really reached 60, so the restore was checked against a non-zero
        // offset.
        assertEquals(60, y);
        assertEquals("第三回　景阳冈　（3/3）", b.pageView.getText().toString());
    }
}
