/*
 * Robolectric tests drive NovelActivity through the text it shows. Each test starts the book
 * server with StubServer.start, clicks views found by their exact text through tap and find, and
 * waits with waitFor on flags the activity sets from its background work. The tests then check
 * both the screen and what NovelUtil and SettingsStore persisted. start builds the activity with a
 * title extra. openBook saves the built-in sources, runs a search and opens one hit's catalog, so
 * a test can begin on a book. tearDown empties site.down so that a host one test made fail does
 * not affect later tests.
 */
package com.selrodor.app;

import static com.selrodor.app.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Site;
import stubs.StubServer;

/** The novel screen against the book sites' stand-in (stubs/BookSites). */
@RunWith(RobolectricTestRunner.class)
public class NovelActivityTest {
    /**
     * Handle returned by StubServer.start. A host added to its down set makes chapter requests
     * answer HTTP 503, as failingChapterSaysWhy expects.
     */
    Site site;

    @Before
    public void setUp() throws Exception {
        site = StubServer.start();
    }

    @After
    public void tearDown() {
        site.down.clear();
    }

    @Test
    public void searchesEverySourceThenReadsAndPages() throws Exception {
        NovelActivity a = start().get();
        // With the input still empty, searching only toasts a prompt and never reaches the source
        // check that follows.
        tap(a, "搜索");
        assertEquals("请输入书名", ShadowToast.getTextOfLatestToast());
        a.searchInput.setText("灯塔");
        tap(a, "搜索"); // no source yet: to the sources tab
        assertEquals(2, a.currentTab);
        tap(a, "恢复内置书源");
        // Restoring the built-in sources persists five of them, which is why the search below
        // expects hits from five distinct sources.
        assertEquals(5, NovelUtil.loadSources(a).size());

        tap(a, "搜索");
        // The search runs off the main thread. The searching flag drops once it finishes, so the
        // results are complete before they are inspected.
        waitFor(() -> !a.searching);
        Set<String> from = new HashSet<>();
        for (Object o : a.searchResults) {
            assertEquals("雾港灯塔", ((ChapterItem) o).title);
            from.add(((ChapterItem) o).source);
        }
        // Every hit has the same title. Collecting source names into a set and expecting five
        // means each built-in source contributed at least one hit.
        assertEquals(5, from.size());

        // Result rows read as summary, " · ", source, the same form openBook rebuilds to pick a
        // row.
        tap(a, "林澈 · 晋江文学城(正版)");
        waitFor(() -> a.catalogShown);
        assertEquals(3, a.currentChapters.size());
        tap(a, "第二章 抽屉里的信");
        // Chapter bodies load asynchronously, so each step waits for a phrase of the expected
        // chapter before the next and previous chapter buttons move one chapter either way.
        waitFor(() -> reading(a).contains("铁皮盒子"));
        tap(a, "下一章");
        waitFor(() -> reading(a).contains("卖糖水的小店"));
        tap(a, "上一章");
        waitFor(() -> reading(a).contains("铁皮盒子"));
        tap(a, "目录");
        // Item 0 of the catalog dialog is the first chapter, and opening it records progress 0
        // under the book's key.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> reading(a).contains("雾是从海上"));
        assertEquals(0, NovelUtil.getProgress(a, a.currentBook.key()));
    }

    @Test
    public void shelfKeepsABookResumesItAndRemovesItByHold() throws Exception {
        // Reading chapter two, going back to the catalog and adding the book to the shelf stores
        // chapter two as the book's resume point.
        ActivityController<NovelActivity> c = openBook("修表", "周叙 · 书旗小说(正版)");
        NovelActivity a = c.get();
        tap(a, "第二章 上弦");
        waitFor(() -> reading(a).contains("表冠"));
        a.onBackPressed();
        tap(a, "加入书架");
        // Destroying the first activity and starting a fresh one proves the shelf and progress
        // come from storage, not from fields of the old instance.
        c.pause().stop().destroy();

        NovelActivity b = start().get();
        tap(b, "山城修表匠");
        waitFor(() -> b.catalogShown);
        // This row exists only if the saved progress named chapter two, so finding and tapping it
        // checks the resume point.
        tap(b, "继续阅读 · 第二章 上弦");
        waitFor(() -> reading(b).contains("表冠"));

        // Tab 0 shows the shelf. The row is long-pressed through its AdapterView's listener
        // because tap would perform an item click instead.
        b.selectTab(0);
        waitFor(() -> find(b.content, "山城修表匠") != null);
        View row = (View) find(b.content, "山城修表匠").getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 移出书架
        assertEquals("已移出书架", ShadowToast.getTextOfLatestToast());
        assertTrue(NovelUtil.loadShelf(b).isEmpty());
        // Removal must update storage and the visible list together.
        assertNull(find(b.content, "山城修表匠"));
    }

    @Test
    public void sourceEditorSavesOnlyGoodJsonAndHoldDeletes() throws Exception {
        NovelActivity a = start().get();
        tap(a, "书源");
        tap(a, "新建书源");
        AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
        // The editor dialog's custom view holds the EditText as its first child, prefilled with a
        // sample source in JSON.
        EditText edit = (EditText) ((ViewGroup) shadowOf(editor).getView()).getChildAt(0);
        String placeholder = edit.getText().toString();
        // Dropping every closing brace makes the JSON unparseable. Saving must then toast the
        // error and leave both the in-memory list and the stored sources string empty.
        edit.setText(placeholder.replace("}", ""));
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the positive button posted before the toast and storage
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("JSON 格式错误", ShadowToast.getTextOfLatestToast());
        assertTrue(a.sources.isEmpty());
        assertEquals("", SettingsStore.getNovelSources(a));

        tap(a, "新建书源");
        editor = ShadowAlertDialog.getLatestAlertDialog();
        edit = (EditText) ((ViewGroup) shadowOf(editor).getView()).getChildAt(0);
        // Only the name is changed, so the JSON stays valid and this save stores the single source
        // checked below.
        edit.setText(placeholder.replace("示例书源(请按站点修改规则)", "我的书源"));
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的书源", ((BookSource) NovelUtil.loadSources(a).get(0)).name);

        View row = (View) find(a.content, "我的书源").getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // A long press opens a confirmation whose positive button deletes the source from storage.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 删除
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NovelUtil.loadSources(a).isEmpty());
    }

    @Test
    public void failingChapterSaysWhy() throws Exception {
        NovelActivity a = openBook("星河", "夏满 · 17K小说网(正版)").get();
        // The host is marked down only after the catalog loaded, so just the chapter request
        // fails. The reader then shows the failure prefix followed by the HTTP status.
        site.down.add("www.17k.com");
        tap(a, "第一章 第七号邮路");
        waitFor(() -> reading(a).startsWith("加载正文失败："));
        assertEquals("加载正文失败：HTTP 503", reading(a));
    }

    @Test
    public void fontSizeAndBackgroundApplyToTheReader() throws Exception {
        NovelActivity a = openBook("星河", "夏满 · 纵横中文网(正版)").get();
        tap(a, "开始阅读");
        waitFor(() -> reading(a).contains("第七号邮路"));
        tap(a, "A+");
        // A+ raises the stored size to 21, and the settings panel shows it as "21 sp".
        assertEquals(21, SettingsStore.getNovelTs(a));
        assertNotNull(find(a.content, "21 sp"));
        tap(a, "夜间");
        waitFor(() -> reading(a).contains("第七号邮路"));
        // After the night background is chosen the text colour must be EYE_TEXTS[3]. The size is
        // compared in pixels as 21 times scaledDensity, within half a pixel.
        assertEquals(NovelActivity.EYE_TEXTS[3], a.readerText.getCurrentTextColor());
        assertEquals(21f * a.getResources().getDisplayMetrics().scaledDensity, a.readerText.getTextSize(), 0.5f);
    }

    @Test
    public void webPageShowsTheBookAndHandsItToTheBrowser() throws Exception {
        NovelActivity a = openBook("星河", "夏满 · 起点中文网(正版)").get();
        tap(a, "网页");
        // The web button starts NovelWebActivity with the book page in its url extra. The same
        // intent then builds that activity, whose WebView and ACTION_VIEW hand-off are checked.
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals("https://www.qidian.com/book/1003/", web.getStringExtra("url"));
        NovelWebActivity w = Robolectric.buildActivity(NovelWebActivity.class, web).setup().get();
        assertEquals("https://www.qidian.com/book/1003/", shadowOf(w.webView).getLastLoadedUrl());
        tap(w, "在浏览器中打开");
        Intent view = shadowOf(w).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.qidian.com/book/1003/", view.getDataString());
    }

    static ActivityController<NovelActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovelActivity.class).putExtra("title", "小说吧 · 音乐吧");
        // setup creates, starts and resumes the activity, so its views exist before any test
        // touches them.
        return Robolectric.buildActivity(NovelActivity.class, intent).setup();
    }

    /** The built-in sources, a search for keyword and the contents of the hit shown as row. */
    static ActivityController<NovelActivity> openBook(String keyword, String row) throws Exception {
        // Saving the built-in sources first gives the search below every source to query.
        NovelUtil.saveSources(RuntimeEnvironment.getApplication(), NovelUtil.defaultSources());
        ActivityController<NovelActivity> c = start();
        NovelActivity a = c.get();
        a.searchInput.setText(keyword);
        tap(a, "搜索");
        waitFor(() -> !a.searching);
        // The hit's row may lie below the screen's end: clicked by its position in the list.
        AdapterView<?> list = (AdapterView<?>) ((ViewGroup) a.content.getChildAt(0)).getChildAt(1);
        for (int i = 0; i < a.searchResults.size(); i++) {
            ChapterItem hit = (ChapterItem) a.searchResults.get(i);
            // Each hit's row text is rebuilt from summary and source, so the caller passes the row
            // exactly as the list shows it.
            if ((hit.summary + " · " + hit.source).equals(row)) list.performItemClick(null, i, i);
        }
        waitFor(() -> a.catalogShown);
        return c;
    }

    static String reading(NovelActivity a) {
        // Before a chapter opens the reader view is null, and this yields an empty string, so
        // waitFor conditions can poll it from the start.
        return a.readerText == null ? "" : a.readerText.getText().toString().trim();
    }

    /** Clicks the view showing text as a user would: a list row by its list, else the clickable view. */
    static void tap(android.app.Activity a, String text) throws Exception {
        // Waits until the text appears anywhere under the decor view, which covers views added
        // after asynchronous loads, then walks up from that view through its parents.
        waitFor(() -> find(a.getWindow().getDecorView(), text) != null);
        for (View v = find(a.getWindow().getDecorView(), text); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // A view whose parent is an AdapterView is clicked through the list at its position,
            // so the list's item click listener runs.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, pos);
                return;
            }
            // Otherwise the nearest ancestor with a click listener takes the click, since the
            // label is often a child of the clickable row.
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        // Reached only when the walk leaves the view tree without finding a list or a click
        // listener.
        fail(text + " is not clickable");
    }

    static View find(View v, String text) {
        // EditTexts are skipped so typed input never matches a label. The match is exact, and the
        // search is depth-first, returning the first hit in child order.
        if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
