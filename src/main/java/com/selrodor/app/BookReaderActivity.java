/*
 * Offline reader for the bundled classic novels (BookLoader's assets). Chapters are read on a
 * worker (BookLoadTask2) and shown on the main thread; loadId drops results of outdated loads.
 * The static accessors below are how the reader's tasks and listeners reach its state.
 */
package com.selrodor.app;

// MEMBERS-ONLY

import android.app.Activity;
import android.os.Handler;
import android.widget.ScrollView;
import android.widget.TextView;

public class BookReaderActivity extends Activity {

    public static String getBookKey(BookReaderActivity a) {
        return null;
    }

    public static int getLoadId(BookReaderActivity a) {
        return 0;
    }

    public static TextView getContentView(BookReaderActivity a) {
        return null;
    }

    public static TextView getPageView(BookReaderActivity a) {
        return null;
    }

    public static ScrollView getScrollView(BookReaderActivity a) {
        return null;
    }

    public static void setChapter(BookReaderActivity a, int chapter) {
    }

    public static int getChapter(BookReaderActivity a) {
        return 0;
    }

    public static BookInfo getSource(BookReaderActivity a) {
        return null;
    }

    public static void updateProgress(BookReaderActivity a, int chapter, int position, int length) {
    }

    public static Handler getHandler(BookReaderActivity a) {
        return null;
    }

    public static void preloadNext(BookReaderActivity a) {
    }

    public static void setLoading(BookReaderActivity a, boolean loading) {
    }

    public static int dpToPx(BookReaderActivity a, float dp) {
        return 0;
    }

    public static void loadChapter(BookReaderActivity a, int chapterNo, int scrollY) {
    }
}
