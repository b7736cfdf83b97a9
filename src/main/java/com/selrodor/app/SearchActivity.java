/*
 * Builds and runs a search screen whose UI is made entirely in code: an input row, a suggestion
 * panel, and a list whose header holds recent and trending keywords. Typing calls onQueryChanged,
 * which shows local suggestions at once and posts a SuggestTask after a 300 ms pause. Submitting
 * hands the trimmed query to VideoInfoLoader on a new thread. The integer searchSeq is bumped
 * whenever pending suggestion work is dropped (submit, empty input, destroy), and each SuggestTask
 * is given the value current when it was posted. Tapping a result starts PlayActivity with a
 * video URI built from the item id.
 */
package com.selrodor.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import unnamed.CrashLogger;
import unnamed.DrawableFactory;
import unnamed.IconUtils;
import unnamed.ImageLoader;
import unnamed.KeyboardUtil;
import unnamed.MediaItem;

public class SearchActivity extends Activity {
    public EditText searchInput;
    public android.widget.LinearLayout historyContainer;
    public android.widget.LinearLayout trendingContainer;
    /**
     * Bound to the main looper, so posted suggestion tasks run on the UI thread and can be removed
     * again with removeCallbacks.
     */
    public final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    public android.widget.LinearLayout suggestionContainer;
    /**
     * The one debounced suggestion task waiting to run, or null; replaced on every keystroke and
     * removed before each new post or search.
     */
    public Runnable pendingSearch;
    public static final java.util.concurrent.ExecutorService executor =
            java.util.concurrent.Executors.newSingleThreadExecutor(new SuggestThreadFactory());
    /**
     * One-shot flag: setQueryAndSearch raises it so the onTextChanged caused by its own setText
     * skips suggestions, and onQueryChanged lowers it on that first call.
     */
    public boolean suppressSuggest = false;

    public static final String[] hotKeywords = {"周杰伦", "原神", "罗翔", "三体", "AI", "篮球", "美食", "搞笑"};
    public ListView resultList;
    public TextView tipView;
    /**
     * Raw list of MediaItem entries; click handling and prefetchCovers index it directly, so
     * positions must match the adapter's rows.
     */
    public final ArrayList results = new ArrayList();
    public VideoGridAdapter resultAdapter;
    /**
     * Counter, not a count of searches: each bump means any pending suggestion task carries an
     * older value. Example: typing gives seq 5 to a task, then submit makes searchSeq 6.
     */
    public int searchSeq = 0;

    @Override public void onCreate(Bundle b) {
        super.onCreate(b);
        MainActivity.applyTheme(this);
        buildUi();
        String kw = getIntent() != null ? getIntent().getStringExtra("keyword") : null;
        // setText fires onQueryChanged, which posts a suggestion task; submitSearch right after
        // removes it and clears the panel, so a keyword passed in the intent goes straight to a
        // search.
        if (kw != null && !kw.isEmpty()) { searchInput.setText(kw); submitSearch(); }
    }
    /**
     * Removing the pending task and bumping searchSeq keeps a delayed suggestion from running
     * against a destroyed screen.
     */
    @Override public void onDestroy() { try { mainHandler.removeCallbacks(pendingSearch); } catch (Throwable ignored) {} searchSeq++; super.onDestroy(); }
    /** 横竖屏切换：按新朝向重建 UI，保留已输入的搜索词。 */
    @Override public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Read before buildUi, because buildUi replaces searchInput with a fresh empty
            // EditText.
            String q = searchInput != null ? searchInput.getText().toString() : "";
            buildUi();
            // Restoring the text fires onQueryChanged, so suggestions for the kept query come back
            // too.
            if (!q.isEmpty() && searchInput != null) searchInput.setText(q);
        } catch (Throwable t) { CrashLogger.log("search/orient", Log.getStackTraceString(t)); }
    }

    @SuppressLint("SetTextI18n")
    public void buildUi() {
        LinearLayout root = new LinearLayout(this); root.setOrientation(LinearLayout.VERTICAL); root.setBackgroundColor(MainActivity.BACKGROUND_COLOR);
        root.setPadding(dp(12), dp(12), dp(12), 0);
        LinearLayout top = new LinearLayout(this); top.setOrientation(LinearLayout.HORIZONTAL); top.setGravity(Gravity.CENTER_VERTICAL);
        searchInput = new EditText(this); searchInput.setHint("搜索关键词 / BV号 / av号"); searchInput.setTextColor(MainActivity.TEXT_PRIMARY_COLOR); searchInput.setHintTextColor(Color.parseColor("#565b64"));
        searchInput.setBackground(DrawableFactory.createGlassBackground(MainActivity.CARD_COLOR, 12, this)); searchInput.setPadding(dp(12), dp(9), dp(12), dp(9));
        searchInput.setTextSize(13); searchInput.setSingleLine(true); top.addView(searchInput, new LinearLayout.LayoutParams(0, dp(42), 1));
        Button go = new Button(this); go.setText("搜索"); go.setTextColor(Color.WHITE); go.setTextSize(13); go.setAllCaps(false);
        GradientDrawable goBg = new GradientDrawable(); goBg.setShape(GradientDrawable.RECTANGLE); goBg.setCornerRadius(dp(12)); goBg.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM); goBg.setColors(new int[]{Color.parseColor("#FF8FA6"), MainActivity.ACCENT_COLOR}); go.setBackground(goBg);
        go.setMinHeight(0); go.setMinimumHeight(0);
        LinearLayout.LayoutParams goLp = new LinearLayout.LayoutParams(dp(72), dp(42)); goLp.leftMargin = dp(6); top.addView(go, goLp);
        // The button and the keyboard's editor action both go through submitSearch, so they share
        // the same empty check and cancellation.
        go.setOnClickListener(v -> submitSearch());
        root.addView(top, new LinearLayout.LayoutParams(-1, -2));
        // 搜索建议浮层（输入时联想）
        suggestionContainer = new LinearLayout(this); suggestionContainer.setOrientation(LinearLayout.VERTICAL);
        suggestionContainer.setBackground(DrawableFactory.createGlassBackground(MainActivity.CARD_COLOR, 12, this));
        suggestionContainer.setPadding(dp(4), dp(4), dp(4), dp(4));
        // Hidden until showSuggestions has at least one row; clearSuggestions hides it again.
        suggestionContainer.setVisibility(View.GONE);
        LinearLayout.LayoutParams supLp = new LinearLayout.LayoutParams(-1, -2);
        supLp.topMargin = dp(8);
        root.addView(suggestionContainer, supLp);
        searchInput.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int i, int c, int a) {}
            @Override public void onTextChanged(CharSequence s, int i, int b, int c) { onQueryChanged(s == null ? "" : s.toString()); }
            @Override public void afterTextChanged(android.text.Editable s) {}
        });
        // Returns true for any action id, so every editor action (not only a search key) submits
        // and is consumed.
        searchInput.setOnEditorActionListener((v, actionId, event) -> { submitSearch(); return true; });
        // 搜索结果：ListView（放中部），历史搜索放 header
        resultList = new ListView(this);
        // 透明分隔
        resultList.setDivider(new ColorDrawable(Color.TRANSPARENT));
        resultList.setDividerHeight(dp(9)); resultList.setPadding(0, 0, 0, dp(10)); resultList.setClipToPadding(false);
        resultList.setCacheColorHint(0); resultList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        resultList.setOverScrollMode(View.OVER_SCROLL_NEVER); resultList.setScrollingCacheEnabled(false); resultList.setAnimationCacheEnabled(false); resultList.setSmoothScrollbarEnabled(true);
        // 历史搜索 header
        LinearLayout header = new LinearLayout(this); header.setOrientation(LinearLayout.VERTICAL); header.setPadding(0, 0, 0, dp(14));
        tipView = new TextView(this); tipView.setText("输入后点搜索；点击结果直接播放"); tipView.setTextColor(MainActivity.TEXT_SECONDARY_COLOR); tipView.setTextSize(12); tipView.setPadding(dp(2), dp(9), 0, dp(3));
        header.addView(tipView, new LinearLayout.LayoutParams(-1, -2));
        historyContainer = new LinearLayout(this); historyContainer.setOrientation(LinearLayout.VERTICAL);
        header.addView(historyContainer, new LinearLayout.LayoutParams(-1, -2));
        trendingContainer = new LinearLayout(this); trendingContainer.setOrientation(LinearLayout.VERTICAL);
        header.addView(trendingContainer, new LinearLayout.LayoutParams(-1, -2));
        // Passing false makes the header non-selectable; it scrolls with the results and counts as
        // one header position in click positions.
        resultList.addHeaderView(header, null, false);
        resultAdapter = new VideoGridAdapter(this, results);
        resultList.setAdapter(resultAdapter);
        // 滚动 → 预取结果封面
        resultList.setOnScrollListener(new ListView.OnScrollListener() {
            @Override public void onScrollStateChanged(android.widget.AbsListView v, int s) {}
            @Override public void onScroll(android.widget.AbsListView v, int first, int vis, int total) {
                // Prefetches two rows beyond those on screen. Example: first 3 and 5 visible ask
                // for 7 rows from index 3.
                prefetchCovers(first, vis + 2);
            }
        });
        // 单击 → 直接播放该结果
        resultList.setOnItemClickListener((p, v, pos, id) -> {
            // ListView positions include the header. With one header, pos 1 maps to results index
            // 0, and the header itself gives -1, which the bounds check rejects.
            int idx = (int) pos - resultList.getHeaderViewsCount();
            if (idx < 0 || idx >= results.size()) return;
            MediaItem item = (MediaItem) results.get(idx);
            // Items with no id cannot build a video URI, so the tap is ignored.
            if (item == null || item.isIdEmpty()) return;
            Intent it = new Intent(this, PlayActivity.class);
            it.setAction(Intent.ACTION_VIEW);
            android.net.Uri vid = WebApiClient.buildVideoUri(item.id);
            it.setData(vid);
            it.setPackage(getPackageName());
            try { it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); } catch (Throwable ignored) {}
            startActivity(it);
        });
        // 给搜索结果外包一层（占满剩余空间）
        LinearLayout resultsWrap = new LinearLayout(this);
        resultsWrap.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rlP = new LinearLayout.LayoutParams(-1, -1);
        rlP.topMargin = dp(2); resultsWrap.addView(resultList, rlP);
        // Height 0 with weight 1 lets the results take all space left under the input row and
        // suggestion panel.
        root.addView(resultsWrap, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        renderHistory();
        renderTrending();
    }

    public void submitSearch() {
        // Cancelling and clearing happen before the empty check, so even a rejected empty submit
        // drops pending suggestions.
        mainHandler.removeCallbacks(pendingSearch); searchSeq++; clearSuggestions(); // 取消待发的联想请求
        String q = searchInput.getText().toString().trim();
        // Whitespace-only input is trimmed to empty and only shows a toast; no thread starts.
        if (q.isEmpty()) { Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show(); return; }
        // 收起软键盘
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        } catch (Throwable ignored) {}
        tipView.setText("搜索中…");
        // 后台线程搜索
        new Thread(new VideoInfoLoader(this, q)).start();
    }

    /**
     * Chip for one trending keyword; a tap fills the input and searches, and the setText
     * suggestion pass is cancelled by submitSearch as at startup.
     */
    public TextView createTagView(String t) { TextView tv = new TextView(this); tv.setText(t); tv.setTextColor(MainActivity.TEXT_PRIMARY_COLOR); tv.setTextSize(12); tv.setSingleLine(true); tv.setBackground(DrawableFactory.createCardBackground(MainActivity.CARD_COLOR, 12, this)); tv.setPadding(dp(11), dp(5), dp(11), dp(5)); tv.setClickable(true); attachTouchFeedback(tv); tv.setOnClickListener(v -> { searchInput.setText(t); submitSearch(); }); return tv; }
    /**
     * Returning false leaves the event unconsumed, so the view's click listener still fires after
     * the scale animation.
     */
    public void attachTouchFeedback(View target) { target.setOnTouchListener((v, ev) -> { switch (ev.getActionMasked()) { case MotionEvent.ACTION_DOWN: v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(80).start(); break; case MotionEvent.ACTION_UP: case MotionEvent.ACTION_CANCEL: v.animate().scaleX(1f).scaleY(1f).setDuration(120).start(); break; } return false; }); }
    public LinearLayout createTagRow() { LinearLayout row = new LinearLayout(this); row.setOrientation(LinearLayout.HORIZONTAL); row.setGravity(Gravity.CENTER_VERTICAL); row.setPadding(0, 0, 0, dp(10)); return row; }

    public void renderTrending() {
        android.widget.LinearLayout c = trendingContainer;
        if (c == null) return;
        c.removeAllViews();
        // 标题「大家都在搜」
        TextView title = new TextView(this);
        title.setText("大家都在搜");
        title.setTextColor(MainActivity.TEXT_SECONDARY_COLOR);
        title.setTextSize(12);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(dp(2), dp(20), dp(2), dp(6));
        c.addView(title);

        String[] data = hotKeywords;
        // Usable width is the screen width minus the root's 12 dp padding on each side.
        int maxWidth = getResources().getDisplayMetrics().widthPixels - dp(24);
        int rowWidth = 0;
        android.widget.LinearLayout row = createTagRow();
        for (String text : data) {
            TextView tag = createTagView(text);
            // Measuring with zero specs (UNSPECIFIED) gives the tag's natural width before it is
            // attached, so rows can be wrapped by hand.
            tag.measure(0, 0);
            int w = tag.getMeasuredWidth() + dp(14);
            // Wraps to a new row when the tag would overflow. Example: maxWidth 1000 px and tags
            // of 300 px each (with margin): three fit (900), the fourth would make 1200, so it
            // starts a new row. The rowWidth > 0 guard lets one tag wider than maxWidth sit alone
            // instead of looping on empty rows.
            if (rowWidth + w > maxWidth && rowWidth > 0) {
                c.addView(row);
                row = createTagRow();
                rowWidth = 0;
            }
            android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(-2, -2);
            lp.rightMargin = dp(14);
            row.addView(tag, lp);
            rowWidth += w;
        }
        // The last row is added only after the loop, and only if it holds tags.
        if (row.getChildCount() > 0) c.addView(row);
    }

    /**
     * 渲染搜索历史；点词可一键回填重搜。
     */
    public void renderHistory() {
        android.widget.LinearLayout h = historyContainer;
        if (h == null) return;
        h.removeAllViews();
        java.util.ArrayList history = KeyboardUtil.loadHistory(this);
        // With no history the whole block, title included, is hidden rather than shown empty.
        if (history.isEmpty()) { h.setVisibility(View.GONE); return; }
        h.setVisibility(View.VISIBLE);
        android.widget.LinearLayout titleRow = new android.widget.LinearLayout(this);
        titleRow.setOrientation(android.widget.LinearLayout.HORIZONTAL); titleRow.setGravity(Gravity.CENTER_VERTICAL); titleRow.setPadding(dp(2), dp(6), dp(2), dp(9));
        TextView sub = new TextView(this); sub.setText("最近搜索"); sub.setTextColor(MainActivity.TEXT_SECONDARY_COLOR); sub.setTextSize(12);
        titleRow.addView(sub, new android.widget.LinearLayout.LayoutParams(0, -2, 1));
        TextView clear = new TextView(this); clear.setText("清空"); clear.setTextColor(MainActivity.ACCENT_COLOR); clear.setTextSize(12); clear.setPadding(dp(10), dp(3), dp(2), dp(3)); clear.setClickable(true);
        // Clears stored history and re-renders, which hides the container because the reloaded
        // list is empty.
        clear.setOnClickListener(v -> { KeyboardUtil.clearHistory(this); renderHistory(); });
        titleRow.addView(clear);
        h.addView(titleRow);
        // Unlike trending tags, history chips stay on one line and scroll sideways instead of
        // wrapping.
        HorizontalScrollView scroll = new HorizontalScrollView(this); scroll.setHorizontalScrollBarEnabled(false);
        android.widget.LinearLayout row = new android.widget.LinearLayout(this); row.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        for (Object o : history) {
            // History entries are cast to String; a non-String entry would throw here.
            final String kw = (String) o;
            TextView chip = new TextView(this); chip.setText(kw); chip.setTextColor(MainActivity.TEXT_PRIMARY_COLOR); chip.setTextSize(12); chip.setSingleLine(true);
            chip.setBackground(DrawableFactory.createCardBackground(MainActivity.CARD_COLOR, 12, this));
            chip.setPadding(dp(11), dp(5), dp(11), dp(5)); chip.setClickable(true);
            attachTouchFeedback(chip);
            chip.setOnClickListener(v -> { searchInput.setText(kw); submitSearch(); });
            android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(-2, -2); lp.rightMargin = dp(13);
            row.addView(chip, lp);
        }
        scroll.addView(row, new FrameLayout.LayoutParams(-2, -2));
        h.addView(scroll);
    }

    public void onQueryChanged(String q) {
        // Returns before trimming or cancelling, so a programmatic fill leaves any pending task to
        // submitSearch, which setQueryAndSearch calls right after.
        if (suppressSuggest) { suppressSuggest = false; return; } // 程序回填词，不弹联想
        q = q == null ? "" : q.trim();
        // Clearing the input cancels the pending task, bumps searchSeq and hides the panel.
        if (q.isEmpty()) { mainHandler.removeCallbacks(pendingSearch); searchSeq++; clearSuggestions(); return; }
        // 先用本地（历史 / 热搜）联想即刻展示
        ArrayList local = buildSuggestions(q);
        showSuggestions(local, q);
        // 防抖 300ms 后再执行联想任务
        final int seq = ++searchSeq;
        mainHandler.removeCallbacks(pendingSearch);
        pendingSearch = new RoomSearchRunnable(this, q, seq, local);
        // Debounce: keys typed within 300 ms remove the earlier task before posting, so only the
        // last query's task runs.
        mainHandler.postDelayed(pendingSearch, 300);
    }

    /** 本地联想：先取匹配的历史词（最多 4 条），再补热搜词（总数最多 6 条）。 */
    public ArrayList buildSuggestions(String q) {
        ArrayList out = new ArrayList();
        String lower = q.toLowerCase();
        // Up to 4 history words containing the query, case-insensitively, skipping an exact match.
        // Errors loading history are swallowed so hot keywords still appear.
        try { for (Object h : KeyboardUtil.loadHistory(this)) { if (out.size() >= 4) break; String s = (String) h; if (!s.equals(q) && s.toLowerCase().contains(lower)) out.add(s); } } catch (Throwable ignored) {}
        // Hot keywords match both ways: "ai" matches "AI", and "篮球赛" matches "篮球" because the
        // query contains it. The list stops at 6 and skips duplicates already taken from history.
        for (String kw : hotKeywords) { if (out.size() >= 6) break; String lk = kw.toLowerCase(); if (!kw.equals(q) && (lk.contains(lower) || lower.contains(lk)) && !out.contains(kw)) out.add(kw); }
        return out;
    }
    /**
     * The cursor is moved to the end so the filled word can be edited from its end.
     */
    public void setQueryAndSearch(String kw) { suppressSuggest = true; searchInput.setText(kw); searchInput.setSelection(kw.length()); submitSearch(); }
    /** 展示联想列表，最多 8 条；为空则隐藏。 */
    public void showSuggestions(List list, String q) {
        if (suggestionContainer == null) return;
        suggestionContainer.removeAllViews();
        if (list == null || list.isEmpty()) { suggestionContainer.setVisibility(View.GONE); return; }
        // The cap of 8 applies to whatever list is passed in, whatever its source.
        int n = Math.min(list.size(), 8);
        for (int i = 0; i < n; i++) addSuggestionRow((String) list.get(i), q);
        suggestionContainer.setVisibility(View.VISIBLE);
    }
    public void clearSuggestions() { if (suggestionContainer != null) { suggestionContainer.removeAllViews(); suggestionContainer.setVisibility(View.GONE); } }
    @SuppressLint("SetTextI18n")
    public void addSuggestionRow(String text, String q) {
        LinearLayout row = new LinearLayout(this); row.setOrientation(LinearLayout.HORIZONTAL); row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(10), 0, dp(12), 0); row.setClickable(true);
        row.addView(IconUtils.createFitIconView(this, "g_search", MainActivity.TEXT_SECONDARY_COLOR, 13), new LinearLayout.LayoutParams(dp(18), dp(18)));
        TextView t = new TextView(this); t.setText(highlight(text, q)); t.setTextColor(MainActivity.TEXT_PRIMARY_COLOR); t.setTextSize(13.5f); t.setSingleLine(true); t.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(0, -2, 1); tp.leftMargin = dp(10); row.addView(t, tp);
        TextView arrow = new TextView(this); arrow.setText("搜索"); arrow.setTextColor(MainActivity.TEXT_SECONDARY_COLOR); arrow.setTextSize(11); row.addView(arrow);
        row.setOnTouchListener((v, ev) -> { return false; });
        // Uses setQueryAndSearch, not plain setText, so picking a suggestion does not reopen the
        // panel.
        row.setOnClickListener(v -> { setQueryAndSearch(text); });
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(-1, dp(40)); suggestionContainer.addView(row, rp);
    }
    public CharSequence highlight(String preview, String q) {
        if (preview == null) return ""; if (q == null || q.isEmpty()) return preview;
        // Matches case-insensitively but highlights q.length() characters from the match. Example:
        // preview "AI" and query "ai" give index 0 and a span over 0..2.
        int idx = preview.toLowerCase().indexOf(q.toLowerCase()); if (idx < 0) return preview;
        SpannableString sp = new SpannableString(preview); sp.setSpan(new ForegroundColorSpan(MainActivity.ACCENT_COLOR), idx, idx + q.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); sp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), idx, idx + q.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); return sp;
    }
    /**
     * Converts dp to pixels and truncates. Example: at density 2.75, dp(12) gives 33.
     */
    public int dp(float v) { return (int) (v * getResources().getDisplayMetrics().density); }

    /** 预取 ListView 从 first 起 visible 项的封面到 ImageLoader。 */
    public void prefetchCovers(int first, int visible) {
        try {
            if (results == null || results.isEmpty()) return;
            int cw = VideoGridAdapter.coverWidthPx(this), ch = VideoGridAdapter.coverHeightPx(this);
            // Clamps the end to the list size. Example: first 3, visible 7 and 8 results make last
            // min(8, 10) = 8, so indexes 3 to 7 are visited.
            int last = Math.min(results.size(), Math.max(0, first) + visible);
            for (int i = Math.max(0, first); i < last; i++) {
                MediaItem it = (MediaItem) results.get(i);
                if (it == null || it.isIdEmpty()) continue;
                // Items whose name is non-empty are skipped, so only items with an empty or null
                // name get a cover preload.
                if (it.name != null && !it.name.isEmpty()) continue;
                String img = it.getImage480Url();
                // A null image URL skips the preload; any exception in the loop is swallowed so
                // scrolling is never interrupted.
                if (img != null) ImageLoader.preload(img, cw, ch);
            }
        } catch (Throwable ignored) {}
    }
}
