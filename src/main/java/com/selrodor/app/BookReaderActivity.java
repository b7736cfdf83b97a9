/*
 * Offline reader for the bundled classic novels (BookLoader's assets). Chapters are read on a
 * worker (BookChapterReadTask) and shown on the main thread; loadId drops results of outdated loads.
 * The static accessors below are how the reader's tasks and listeners reach its state. Each book's
 * chapter and scroll position are kept in the "bxq_book_progress" preferences (keys <id> and
 * <id>_y) and restored when the book is opened again.
 */
package com.selrodor.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class BookReaderActivity extends Activity {
    public static final String PROGRESS_PREFS = "bxq_book_progress";

    public String bookKey;
    public BookInfo info;
    public int chapter;
    public int loadId;
    public boolean loading;
    public TextView pageView;
    public TextView contentView;
    public TextView loadingView;
    public ScrollView scrollView;
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.applyTheme(this);
        bookKey = getIntent().getStringExtra("book");
        info = bookKey == null ? null : BookLoader.loadIndex(this, bookKey);
        if (info == null || !info.isAvailable()) {
            Toast.makeText(this, "这本书打不开", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(MainActivity.backgroundColor);
        int pad = dpToPx(this, 14);
        layout.addView(text(info.name + " · " + info.author, MainActivity.textColor, 17f, pad));
        pageView = text("", MainActivity.subTextColor, 13f, pad);
        layout.addView(pageView);
        LinearLayout nav = new LinearLayout(this);
        nav.setPadding(pad / 2, 0, pad / 2, 0);
        String[] names = {"上一回", "目录", "下一回"};
        for (int i = 0; i < 3; i++) {
            TextView b = text(names[i], MainActivity.accentColor, 14f, pad);
            b.setOnClickListener(new BookReaderClick(this, i - 1));
            nav.addView(b);
        }
        loadingView = text("加载中…", MainActivity.subTextColor, 12f, pad);
        nav.addView(loadingView);
        layout.addView(nav);
        scrollView = new ScrollView(this);
        contentView = text("", MainActivity.textColor, 18f, pad);
        contentView.setLineSpacing(dpToPx(this, 6), 1f);
        scrollView.addView(contentView);
        layout.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1f));
        setContentView(layout);
        SharedPreferences p = getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE);
        int saved = Math.max(1, Math.min(info.chapterCount, p.getInt(bookKey, 1)));
        loadChapter(this, saved, p.getInt(bookKey + "_y", -1));
    }

    @Override protected void onPause() {
        super.onPause();
        if (info != null && chapter > 0) {
            getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE).edit()
                    .putInt(bookKey, chapter).putInt(bookKey + "_y", scrollView.getScrollY()).apply();
        }
    }

    public TextView text(String s, int color, float sp, int pad) {
        TextView v = new TextView(this);
        v.setText(s);
        v.setTextColor(color);
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        v.setPadding(pad, pad / 2, pad, pad / 2);
        return v;
    }

    /** The chapter picker: every chapter title, the current one highlighted. */
    public void showChapters() {
        Dialog dialog = new Dialog(this);
        ArrayList titles = new ArrayList();
        for (int n = 1; n <= info.chapterCount; n++) titles.add(info.titles.get(n));
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(MainActivity.cardColor);
        box.addView(text("目录", MainActivity.textColor, 16f, dpToPx(this, 14)));
        ListView list = new ListView(this);
        list.setAdapter(new ChapterListAdapter(this, titles));
        list.setOnItemClickListener(new ChapterPickListener(this, dialog, titles));
        list.setSelection(Math.max(0, chapter - 1));
        box.addView(list, new LinearLayout.LayoutParams(-1, 0, 1f));
        TextView close = text("关闭", MainActivity.accentColor, 14f, dpToPx(this, 14));
        close.setOnClickListener(new DialogDismissListener(this, dialog));
        box.addView(close);
        dialog.setContentView(box);
        dialog.show();
    }

    public static String getBookKey(BookReaderActivity a) {
        return a.bookKey;
    }

    public static int getLoadId(BookReaderActivity a) {
        return a.loadId;
    }

    public static TextView getContentView(BookReaderActivity a) {
        return a.contentView;
    }

    public static TextView getPageView(BookReaderActivity a) {
        return a.pageView;
    }

    public static ScrollView getScrollView(BookReaderActivity a) {
        return a.scrollView;
    }

    public static void setChapter(BookReaderActivity a, int chapter) {
        a.chapter = chapter;
    }

    public static int getChapter(BookReaderActivity a) {
        return a.chapter;
    }

    public static BookInfo getSource(BookReaderActivity a) {
        return a.info;
    }

    /** Keeps the shown chapter as the book's reading position. */
    public static void updateProgress(BookReaderActivity a, int chapter, int position, int length) {
        a.getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE).edit().putInt(a.bookKey, chapter).apply();
    }

    public static Handler getHandler(BookReaderActivity a) {
        return a.handler;
    }

    public static void preloadNext(BookReaderActivity a) {
        if (a.chapter < a.info.chapterCount) new Thread(new BookCacheRunnable(a, a.chapter + 1), "book-preload").start();
    }

    public static void setLoading(BookReaderActivity a, boolean loading) {
        a.loading = loading;
        a.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public static int dpToPx(BookReaderActivity a, float dp) {
        return (int) (dp * a.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Reads chapter chapterNo on a worker; scrollY > 0 is restored once it shows, -1 starts at the top. */
    public static void loadChapter(BookReaderActivity a, int chapterNo, int scrollY) {
        a.loadId++;
        setLoading(a, true);
        if (scrollY < 0) a.scrollView.scrollTo(0, 0);
        new Thread(new BookChapterReadTask(a, chapterNo, a.loadId, scrollY), "book-chapter").start();
    }
}
