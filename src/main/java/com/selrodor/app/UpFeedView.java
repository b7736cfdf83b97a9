/*
 * Builds a two-pane following feed: a sidebar of followed uploaders' avatars on the left and a
 * scrolling column of dynamic cards on the right. Background threads are started here for the
 * uploader list, for unfiltered feed pages, and for per-uploader dynamics and videos. Their
 * results are applied through showUpAvatars, onPageResult and onFetchResult, which change the
 * shared lists and redraw with renderList, so these must run on the main thread. There are two
 * modes: with upFilter empty the view pages `items` by offset and hasMore. With upFilter set, it
 * merges two parallel fetches into filteredItems and deduplicates them by itemKey. The counters
 * requestId, filterId and renderId are bumped to tell a newer round from an older one still in
 * flight.
 */
package com.selrodor.app;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CrashLogger;
import unnamed.DrawableFactory;
import unnamed.IconUtils;
import unnamed.ImageLoader;
import unnamed.MediaItem;

/**
 * 左侧 UP 主列表 + 中间关注动态流
 */
public class UpFeedView extends FrameLayout {

    /**
     * Values stored in `tab`. When `tab` is 1, onFetchResult keeps only entries that have a bvid,
     * and the value is handed to every fetch thread.
     */
    public static final int TAB_ALL = 0;
    public static final int TAB_VIDEO = 1;

    // 中间的可滚动容器
    public ScrollView scrollView;
    // 中间的内容布局
    public LinearLayout contentLayout;
    // 左侧关注列表
    public LinearLayout sidebar;
    // 侧边栏头像列表
    public LinearLayout upList;
    // 左侧"全部"按钮
    public LinearLayout allButton;
    // 动态卡片列表
    public LinearLayout cardList;
    public TextView tabAll;  // 全部标签
    public TextView tabVideo;    // 视频标签
    public TextView followTitle; // 顶部标题
    public TextView loadingText; // 加载状态文本
    public TextView loadMoreText; // 加载更多/没有更多文本
    /**
     * The initializer is in raw units; the constructor always overwrites it with dp(96) or dp(78)
     * converted to pixels.
     */
    public int sidebarWidth = 78;          // 侧边栏宽度
    /**
     * Pixel width used for every video cover and picture. Heights are derived as coverWidth * 9 /
     * 16, and preloadCovers requests the same size so cached images match the displayed ones.
     */
    public int coverWidth;            // 封面宽度
    /**
     * An empty string means the unfiltered "all" mode. A non-empty uid makes currentList return
     * filteredItems, and makes load route to loadForUp.
     */
    public String upFilter = "";      // 当前选择的UP主uid
    public int tab = 0;              // 当前标签：0=全部，1=视频
    /**
     * offset and hasMore page only the unfiltered feed: onPageResult updates them, while
     * refreshIfStale and setTab reset them.
     */
    public String offset = "";        // 分页偏移
    public boolean hasMore = true;    // 是否还有更多
    /**
     * Guard checked by load. It is set by load and loadForUp, and cleared here when both
     * per-uploader fetches report in, and by refreshIfStale and setTab.
     */
    public boolean loading = false;   // 是否正在加载
    public boolean loaded = false;    // 是否已加载过
    /**
     * Incremented each time an unfiltered load starts and whenever pending work must be
     * invalidated. The new value is passed to PageFetchThread together with the tab.
     */
    public int requestId = 0;         // 请求计数器
    /**
     * Written only when a per-uploader round finishes; refreshIfStale reloads when it differs from
     * the current tab.
     */
    public int lastTab = -1;          // 上次加载完成时的标签
    /**
     * Set when the view leaves the window and cleared whenever a load starts.
     */
    public boolean needRefresh = false; // 是否需要刷新
    /**
     * Render generation: renderBatch keeps adding cards only while its captured id still equals
     * this value.
     */
    public int renderId = 0;          // 渲染计数器

    /** 关注动态列表 */
    public final ArrayList items = new ArrayList();
    // 按 UP 过滤时的请求计数器
    public int filterId = 0;
    // 按 UP 过滤时的分页状态
    public int page = 1;
    public String cursor = "";
    /**
     * filteredItems holds the merged per-uploader results. seenKeys holds their itemKey strings,
     * so an entry seen from either source or from the cache is added once.
     */
    public final ArrayList filteredItems = new ArrayList();
    public final HashSet seenKeys = new HashSet();
    /**
     * Per-round completion flags. A per-uploader round counts as finished only when both are true.
     */
    public boolean dynamicDone = false;
    public boolean videoDone = false;
    public boolean dynamicHasMore = true;
    public boolean videoHasMore = true;
    /**
     * Only videoError reaches the user, in the empty-state message of onFetchResult.
     */
    public String dynamicError = "";
    public String videoError = "";
    /**
     * Fill-ins read by onFetchResult for items missing author data; upName also becomes the header
     * title while filtering.
     */
    public String defaultFace = "";
    public String upName = "";
    public final FeedCallback callback;
    /**
     * Bound to the main looper so deferred card batches and scroll restores run on the UI thread
     * after the current frame.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Screen width minus the sidebar and dp(32) of card margins. Example at density 3 on a 1080px
     * screen that is not wide: 1080 - 234 - 96 = 750, so coverWidth = 750 - 72 = 678 and covers
     * are 381px tall.
     */
    public int availableWidth;
    public Runnable onChange;

    public UpFeedView(Context context, FeedCallback callback) {
        super(context);
        this.callback = callback;
        boolean isSw = MainActivity.isWideScreen(context);
        this.sidebarWidth = dp(isSw ? 96 : 78);
        this.availableWidth = context.getResources().getDisplayMetrics().widthPixels - sidebarWidth - dp(32);
        this.coverWidth = availableWidth - dp(24);
        // A layout failure is only logged, so the view can live with null child views; the null
        // checks in showStatus, updateTabStyles and others exist for that case.
        try {
            buildLayout();
        } catch (Throwable t) {
            logError("build", t);
        }
        // Runs even if building failed; fetchUpList itself returns at once when no user is logged
        // in.
        fetchUpList();
    }

    /**
     * Creates the left column: the "all" button, a divider and a scrolling upList that
     * showUpAvatars fills. The "all" button's label must stay its second child, because
     * updateUpHighlight reads child index 1.
     */
    public LinearLayout buildSidebar() {
        sidebar = new LinearLayout(getContext());
        sidebar.setOrientation(LinearLayout.VERTICAL);
        sidebar.setBackgroundColor(MainActivity.darkMode ? 0xFF15171C : 0xFFF1F3F7);

        // 「全部」按钮
        allButton = new LinearLayout(getContext());
        allButton.setOrientation(LinearLayout.VERTICAL);
        allButton.setGravity(Gravity.CENTER_HORIZONTAL);
        allButton.setPadding(0, dp(8), 0, dp(4));

        TextView allIcon = new TextView(getContext());
        allIcon.setText("全");
        allIcon.setTextColor(0xFFFFFFFF);
        allIcon.setTextSize(13);
        allIcon.setGravity(Gravity.CENTER);
        GradientDrawable sq = new GradientDrawable();
        sq.setShape(GradientDrawable.OVAL);
        sq.setColor(MainActivity.accentColor);
        allIcon.setBackground(sq);
        allButton.addView(allIcon, new LinearLayout.LayoutParams(dp(38), dp(38)));

        TextView allLabel = new TextView(getContext());
        allLabel.setText("全部");
        allLabel.setTextSize(10);
        allLabel.setGravity(Gravity.CENTER);
        allLabel.setSingleLine(true);
        allButton.addView(allLabel, new LinearLayout.LayoutParams(-1, -2));
        sidebar.addView(allButton, new LinearLayout.LayoutParams(-1, -2));
        allButton.setOnClickListener(new ClearSearchClickListener(this));

        // 分隔线
        View divider = new View(getContext());
        divider.setBackgroundColor(MainActivity.darkMode ? 0xFF23262C : 0xFFE2E6EC);
        // This local named dp does not hide the dp() method, because Java keeps variable and
        // method names apart, so dp(6) below still calls the method.
        LinearLayout.LayoutParams dp = new LinearLayout.LayoutParams(-1, dp(1));
        dp.topMargin = dp(6);
        sidebar.addView(divider, dp);

        ScrollView scroller = new ScrollView(getContext());
        scroller.setVerticalScrollBarEnabled(false);
        scroller.setHorizontalScrollBarEnabled(false);
        upList = new LinearLayout(getContext());
        upList.setOrientation(LinearLayout.VERTICAL);
        scroller.addView(upList, new FrameLayout.LayoutParams(-1, -2));
        // Zero height with weight 1 makes the avatar scroller take whatever height is left under
        // the button and divider.
        sidebar.addView(scroller, new LinearLayout.LayoutParams(-1, 0, 1));
        return sidebar;
    }

    /**
     * Builds the title bar with its refresh action, the two-tab bar and a thick separator. The tab
     * fields are assigned before updateTabStyles runs at the end.
     */
    public View buildHeader() {
        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(LinearLayout.VERTICAL);

        // 顶部标题
        FrameLayout titleBar = new FrameLayout(getContext());
        followTitle = new TextView(getContext());
        followTitle.setText("关注");
        followTitle.setTextColor(MainActivity.textColor);
        followTitle.setTextSize(17);
        followTitle.setTypeface(Typeface.DEFAULT_BOLD);
        followTitle.setGravity(Gravity.CENTER);
        followTitle.setSingleLine(true);
        followTitle.setEllipsize(TextUtils.TruncateAt.END);
        titleBar.addView(followTitle, new FrameLayout.LayoutParams(-1, dp(46)));

        // 刷新按钮
        TextView refreshBtn = new TextView(getContext());
        refreshBtn.setText("刷新");
        refreshBtn.setTextColor(MainActivity.subTextColor);
        refreshBtn.setTextSize(12);
        refreshBtn.setPadding(dp(14), dp(10), dp(16), dp(10));
        refreshBtn.setOnClickListener(new LoginModeClickListener(this));
        titleBar.addView(refreshBtn,
                new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.CENTER_VERTICAL));
        header.addView(titleBar, new LinearLayout.LayoutParams(-1, -2));

        // 全部/视频切换栏
        LinearLayout tabBar = new LinearLayout(getContext());
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        tabBar.setPadding(dp(14), 0, dp(14), dp(10));
        tabAll = makeTab("全部");
        tabVideo = makeTab("视频");
        // Equal weights split the bar in half, and the 4dp margins on the facing sides leave an
        // 8dp gap between the tabs.
        LinearLayout.LayoutParams raw = new LinearLayout.LayoutParams(0, dp(34), 1);
        raw.rightMargin = dp(4);
        tabBar.addView(tabAll, raw);
        LinearLayout.LayoutParams dp2 = new LinearLayout.LayoutParams(0, dp(34), 1);
        dp2.leftMargin = dp(4);
        tabBar.addView(tabVideo, dp2);
        tabAll.setOnClickListener(new ResetClickListener(this));
        tabVideo.setOnClickListener(new PrevPageClickListener(this));
        header.addView(tabBar, new LinearLayout.LayoutParams(-1, -2));

        // 分割线
        View line = new View(getContext());
        line.setBackgroundColor(MainActivity.darkMode ? 0xFF0D0E11 : 0xFFEDEFF3);
        header.addView(line, new LinearLayout.LayoutParams(-1, dp(8)));

        // Must come after both tabs exist, since updateTabStyles returns early while either is
        // null.
        updateTabStyles();
        return header;
    }

    public TextView makeTab(String label) {
        TextView tab = new TextView(getContext());
        tab.setText(label);
        tab.setTextSize(13);
        tab.setGravity(Gravity.CENTER);
        return tab;
    }

    /**
     * The selected tab gets white bold text, and the other gets accent-colored normal text. The
     * boolean passed to DrawableFactory tells it which one is selected.
     */
    public void updateTabStyles() {
        if (tabAll == null || tabVideo == null) return;
        boolean dark = MainActivity.darkMode;
        tabAll.setTextColor(tab == 0 ? 0xFFFFFFFF : (MainActivity.accentColor));
        tabVideo.setTextColor(tab == 1 ? 0xFFFFFFFF : (MainActivity.accentColor));
        tabAll.setTypeface(tab == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tabVideo.setTypeface(tab == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tabAll.setBackground(DrawableFactory.createDefaultGradient(tab == 0, dark, this.getContext()));
        tabVideo.setBackground(DrawableFactory.createDefaultGradient(tab == 1, dark, this.getContext()));
    }

    /**
     * Relies on the entry shape built by showUpAvatars: the tag holds the uid, child 0 is the
     * avatar frame, and child 1 is the name label. Any Throwable is swallowed so a highlight
     * problem cannot break a filter change.
     */
    public void updateUpHighlight() {
        try {
            if (upList == null) return;
            if (allButton instanceof ViewGroup) {
                View label = ((ViewGroup) allButton).getChildAt(1);
                if (label instanceof TextView)
                    ((TextView) label).setTextColor(upFilter.isEmpty() ? (MainActivity.accentColor) : (MainActivity.subTextColor));
            }
            for (int i = 0; i < upList.getChildCount(); i++) {
                View entry = upList.getChildAt(i);
                if (entry instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) entry;
                    Object tag = vg.getTag();
                    // Only entries tagged with a String uid take part; the tag is compared with
                    // upFilter by equals, so the empty filter matches none of them.
                    if (tag instanceof String) {
                        boolean on = ((String) tag).equals(upFilter);
                        View nameView = vg.getChildAt(1);
                        if (nameView instanceof TextView)
                            ((TextView) nameView).setTextColor(on ? (MainActivity.accentColor) : (MainActivity.subTextColor));
                        View ring = vg.getChildAt(0);
                        if (ring instanceof ViewGroup) {
                            View av = ((ViewGroup) ring).getChildAt(0);
                            // The avatar ImageView inside the frame gets a fresh background, with
                            // an accent stroke only when its uid is the active filter.
                            if (av != null) av.setBackground(avatarBackground(on));
                        }
                    }
                }
            }
        } catch (Throwable t) {}
    }

    /**
     * Returns a new oval each call, so entries never share a drawable. The 2dp stroke is added
     * only for the selected entry.
     */
    public GradientDrawable avatarBackground(boolean on) {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(MainActivity.darkMode ? 0xFF2A2E37 : 0xFFDDE1E8);
        if (on) bg.setStroke(dp(2), MainActivity.accentColor);
        return bg;
    }

    /**
     * Lays out a horizontal row: the fixed-width sidebar, then a weighted right pane. The right
     * pane's scroll content is stacked as header, cardList, loadingText, loadMoreText, so status
     * text always sits below the cards.
     */
    public void buildLayout() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);

        // 左边：UP 侧栏头像列表
        LinearLayout sidebar = buildSidebar();
        row.addView(sidebar, new LinearLayout.LayoutParams(sidebarWidth, -1));

        // 右边：动态流
        FrameLayout right = new FrameLayout(getContext());
        scrollView = new ScrollNotifyingScrollView(this);
        scrollView.setVerticalScrollBarEnabled(false);
        // With clipToPadding off, the 96dp bottom padding lets the last cards scroll above that
        // area while still drawing inside it.
        scrollView.setClipToPadding(false);
        scrollView.setPadding(0, 0, 0, dp(96));
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout, new FrameLayout.LayoutParams(-1, -2));

        contentLayout.addView(buildHeader());

        cardList = new LinearLayout(getContext());
        cardList.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(cardList, new LinearLayout.LayoutParams(-1, -2));

        loadingText = new TextView(getContext());
        loadingText.setTextSize(12.5f);
        loadingText.setTextColor(MainActivity.subTextColor);
        loadingText.setGravity(Gravity.CENTER);
        loadingText.setPadding(dp(24), dp(28), dp(24), dp(20));
        loadingText.setText("加载中…");
        // Starts visible with the loading text until showStatus or a result replaces or hides it.
        contentLayout.addView(loadingText, new LinearLayout.LayoutParams(-1, -2));

        loadMoreText = new TextView(getContext());
        loadMoreText.setTextSize(12.5f);
        loadMoreText.setTextColor(MainActivity.subTextColor);
        loadMoreText.setGravity(Gravity.CENTER);
        loadMoreText.setPadding(0, dp(14), 0, dp(24));
        loadMoreText.setText("加载更多");
        // Hidden until onPageResult or onFetchResult has a non-empty list to show.
        loadMoreText.setVisibility(GONE);
        loadMoreText.setOnClickListener(new UpFeedLoadMoreClickListener(this));
        contentLayout.addView(loadMoreText, new LinearLayout.LayoutParams(-1, -2));

        right.addView(scrollView, new FrameLayout.LayoutParams(-1, -1));
        row.addView(right, new LinearLayout.LayoutParams(0, -1, 1));
        addView(row, new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * Returns a new oval for every badge, filled with a fixed color.
     */
    public static GradientDrawable makeCircleDrawable() {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(0xFFF5B942);
        return bg;
    }

    /**
     * Builds one card in a fixed order: author row, text, then a video cover or a picture, the
     * video title, and the action bar. A video wins over a picture: the picture is shown only when
     * bvid is empty.
     */
    public View buildCard(final DynamicItem item) {
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackground(DrawableFactory.createGlassBackground(MainActivity.darkMode, 12, getContext()));
        card.setPadding(dp(12), dp(12), dp(12), dp(8));
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(-1, -2);
        cardParams.leftMargin = dp(16);
        cardParams.rightMargin = dp(16);
        cardParams.bottomMargin = dp(8);
        card.setLayoutParams(cardParams);

        // 头部：头像、名称、UP主标签、时间戳、更多
        LinearLayout author = new LinearLayout(getContext());
        author.setOrientation(LinearLayout.HORIZONTAL);
        author.setGravity(Gravity.CENTER_VERTICAL);

        ImageView avatar = new ImageView(getContext());
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatar.setBackgroundColor(ImageLoader.getPlaceholderColor());
        avatar.setClipToOutline(true);
        avatar.setOutlineProvider(CIRCLE_OUTLINE);
        author.addView(avatar, new LinearLayout.LayoutParams(dp(38), dp(38)));
        // The avatar is requested at size 96 through buildSizedUrl and shown at 38dp inside the
        // circular outline.
        ImageLoader.display(avatar, ImageLoader.buildSizedUrl(ImageLoader.normalizeUrl(item.authorFace), 96), dp(38), dp(38));

        LinearLayout info = new LinearLayout(getContext());
        info.setOrientation(LinearLayout.VERTICAL);
        LinearLayout nameLine = new LinearLayout(getContext());
        nameLine.setOrientation(LinearLayout.HORIZONTAL);
        nameLine.setGravity(Gravity.CENTER_VERTICAL);

        TextView nameView = new TextView(getContext());
        nameView.setText(item.authorName);
        nameView.setTextSize(14);
        nameView.setTypeface(Typeface.DEFAULT_BOLD);
        nameView.setTextColor(MainActivity.accentColor);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameLine.addView(nameView, new LinearLayout.LayoutParams(0, -2, 1));

        TextView upBadge = new TextView(getContext());
        upBadge.setText("V");
        upBadge.setTextColor(0xFFFFFFFF);
        upBadge.setTextSize(7);
        upBadge.setGravity(Gravity.CENTER);
        upBadge.setBackground(makeCircleDrawable());
        LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(dp(13), dp(13));
        badgeParams.leftMargin = dp(4);
        nameLine.addView(upBadge, badgeParams);
        info.addView(nameLine, new LinearLayout.LayoutParams(-1, -2));

        TextView timeView = new TextView(getContext());
        StringBuilder timeText = new StringBuilder();
        // Joins pubTime and pubAction with a middle dot only when both are present. For example,
        // an empty pubTime and a non-empty pubAction give just the action, with no leading
        // separator.
        if (!item.pubTime.isEmpty()) timeText.append(item.pubTime);
        if (!item.pubAction.isEmpty()) {
            if (timeText.length() > 0) timeText.append(" \u00b7 ");
            timeText.append(item.pubAction);
        }
        timeView.setText(timeText.toString());
        timeView.setTextSize(11.5f);
        timeView.setTextColor(MainActivity.subTextColor);
        timeView.setSingleLine(true);
        timeView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(-2, -2);
        timeParams.topMargin = dp(3);
        info.addView(timeView, timeParams);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(0, -2, 1);
        infoParams.leftMargin = dp(10);
        author.addView(info, infoParams);

        View moreBtn = IconUtils.createFitIconView(getContext(), "more", MainActivity.subTextColor, 16);
        moreBtn.setPadding(dp(8), dp(8), dp(2), dp(8));
        moreBtn.setOnClickListener(new ItemSelectListener(this, item));
        author.addView(moreBtn, new LinearLayout.LayoutParams(dp(30), dp(30)));
        card.addView(author, new LinearLayout.LayoutParams(-1, -2));

        // 动态文本内容
        if (!item.text.isEmpty()) {
            TextView body = new TextView(getContext());
            body.setText(item.text);
            body.setTextSize(13.5f);
            body.setTextColor(MainActivity.textColor);
            body.setLineSpacing(dp(3), 1);
            body.setMaxLines(5);
            body.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(-1, -2);
            bodyParams.topMargin = dp(8);
            card.addView(body, bodyParams);
        }

        // 视频封面卡片
        boolean hasVideo = !item.bvid.isEmpty();
        if (hasVideo) {
            FrameLayout cover = new FrameLayout(getContext());
            cover.setClipToOutline(true);
            cover.setOutlineProvider(new RoundedOutlineProvider(this, dp(8)));
            ImageView coverImg = new ImageView(getContext());
            coverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            coverImg.setBackgroundColor(ImageLoader.getPlaceholderColor());
            cover.addView(coverImg, new FrameLayout.LayoutParams(-1, -1));
            // 封面按 16:9 计算高度
            int coverH = coverWidth * 9 / 16;
            ImageLoader.display(coverImg, ImageLoader.normalizeUrl(item.cover), coverWidth, coverH);

            LinearLayout overlay = new LinearLayout(getContext());
            overlay.setOrientation(LinearLayout.HORIZONTAL);
            overlay.setGravity(Gravity.CENTER_VERTICAL);
            // A gradient from dark at the bottom to transparent at the top keeps the white
            // duration and stats readable over any cover.
            overlay.setBackground(new GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[] { 0xCC000000, 0x00000000 }));
            overlay.setPadding(dp(8), dp(4), dp(8), dp(5));
            TextView duration = new TextView(getContext());
            duration.setText(item.duration);
            duration.setTextColor(0xFFFFFFFF);
            duration.setTextSize(10.5f);
            overlay.addView(duration, new LinearLayout.LayoutParams(-2, -2));

            TextView stats = new TextView(getContext());
            StringBuilder statsText = new StringBuilder();
            statsText.append(MediaItem.formatCount(item.playCount)).append("\u64ad\u653e");
            // The play count is always shown, even when it is 0, while the danmaku count is
            // appended only when positive.
            if (item.danmakuCount > 0) {
                statsText.append("  ").append(MediaItem.formatCount(item.danmakuCount)).append("\u5f39\u5e55");
            }
            stats.setText(statsText.toString());
            stats.setTextColor(0xCCFFFFFF);
            stats.setTextSize(10.5f);
            LinearLayout.LayoutParams statsParams = new LinearLayout.LayoutParams(0, -2, 1);
            statsParams.leftMargin = dp(8);
            overlay.addView(stats, statsParams);
            cover.addView(overlay, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));

            LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(-1, coverWidth * 9 / 16);
            coverParams.topMargin = dp(9);
            card.addView(cover, coverParams);
        }

        // 图片封面
        if (!hasVideo && !item.imageUrl.isEmpty()) {
            ImageView picView = new ImageView(getContext());
            picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            picView.setBackgroundColor(ImageLoader.getPlaceholderColor());
            picView.setClipToOutline(true);
            picView.setOutlineProvider(new RoundedOutlineProvider(this, dp(8)));
            // 图片按 16:9 计算高度
            int picH = coverWidth * 9 / 16;
            ImageLoader.display(picView, ImageLoader.normalizeUrl(item.imageUrl), coverWidth, picH);
            LinearLayout.LayoutParams picParams = new LinearLayout.LayoutParams(-1, coverWidth * 9 / 16);
            picParams.topMargin = dp(9);
            card.addView(picView, picParams);
        }

        // 视频标题
        if (hasVideo && !item.title.isEmpty()) {
            TextView title = new TextView(getContext());
            title.setText(item.title);
            title.setTextSize(15.5f);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextColor(MainActivity.textColor);
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setLineSpacing(dp(2), 1);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
            titleParams.topMargin = dp(9);
            card.addView(title, titleParams);
        }

        // 底部操作栏
        LinearLayout actions = new LinearLayout(getContext());
        actions.setOrientation(LinearLayout.HORIZONTAL);
        actions.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(-1, dp(40));
        actionParams.topMargin = dp(4);
        card.addView(actions, actionParams);

        // 转发按钮（显示计数）
        String forwardText = item.forwardCount > 0 ? MediaItem.formatCount(item.forwardCount) : "\u8f6c\u53d1";
        LinearLayout forwardBtn = makeActionButton("share", forwardText, MainActivity.subTextColor, false, item);
        actions.addView(forwardBtn, new LinearLayout.LayoutParams(0, -1, 1));

        // 评论按钮（显示计数）
        String commentText = item.commentCount > 0 ? MediaItem.formatCount(item.commentCount) : "\u8bc4\u8bba";
        LinearLayout commentBtn = makeActionButton("comment", commentText, MainActivity.subTextColor, false, item);
        actions.addView(commentBtn, new LinearLayout.LayoutParams(0, -1, 1));

        // 点赞按钮（显示计数）
        String likeText = item.likeCount > 0 ? MediaItem.formatCount(item.likeCount) : "\u70b9\u8d5e";
        LinearLayout likeBtn = makeActionButton("like", likeText, MainActivity.subTextColor, true, item);
        actions.addView(likeBtn, new LinearLayout.LayoutParams(0, -1, 1));

        card.setOnClickListener(new UpFeedItemClickListener(this, item));
        return card;
    }

    /**
     * Despite its name, showLabel does not hide the label: the text is always added, and the flag
     * only decides whether a click listener is attached. Only the like button passes true.
     */
    public LinearLayout makeActionButton(String iconKey, String label, int color, boolean showLabel, final DynamicItem item) {
        LinearLayout btn = new LinearLayout(getContext());
        btn.setOrientation(LinearLayout.HORIZONTAL);
        btn.setGravity(Gravity.CENTER);
        btn.setClickable(true);

        ImageView icon = IconUtils.createFitIconView(getContext(), iconKey, color, 17);
        btn.addView(icon, new LinearLayout.LayoutParams(dp(17), dp(17)));

        TextView textView = new TextView(getContext());
        textView.setText(label);
        textView.setTextColor(color);
        textView.setTextSize(12);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        textParams.leftMargin = dp(5);
        btn.addView(textView, textParams);

        // 仅点赞按钮可点击
        if (showLabel) {
            // The listener receives this button's text and icon views, so it can change them in
            // place.
            btn.setOnClickListener(new LikeButtonClickListener(this, item, textView, icon));
        }
        return btn;
    }

    /**
     * Offers two fixed options whose clicks are handled by VideoActionDialogListener; a failure to
     * show the dialog is logged.
     */
    public void showMoreDialog(final DynamicItem item) {
        String[] options = new String[] { "打开 UP 主空间", "复制链接" };
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setItems(options, new VideoActionDialogListener(this, item));
            builder.show();
        } catch (Throwable t) {
            logError("more", t);
        }
    }

    /**
     * A null uid is treated as the empty "all" filter. The highlight and a re-render happen before
     * any fetch. Because renderList drops entries whose mid differs from the new filter, the
     * previous uploader's leftover filteredItems are not shown meanwhile.
     */
    public void setFilter(String uid) {
        try {
            if (uid == null) uid = "";
            boolean changed = !uid.equals(upFilter);
            upFilter = uid;
            updateUpHighlight();
            if (changed) renderList();
            if (followTitle != null) {
                // 标题保持为"关注"；仅当按 UP 过滤时才显示名称
                String title = upFilter.isEmpty() || upName.isEmpty() ? "关注" : upName;
                followTitle.setText(title);
            }
            if (changed) {
                if (upFilter.isEmpty()) {
                    // 回到"全部"：停止过滤获取
                    filterId++;
                    filteredItems.clear();
                    seenKeys.clear();
                    dynamicDone = false;
                    videoDone = false;
                    dynamicError = "";
                    videoError = "";
                    if (loadingText != null) loadingText.setVisibility(GONE);
                } else {
                    loadForUp(upFilter, true);
                }
            }
        } catch (Throwable t) {
            logError("filter", t);
        }
    }

    /**
     * Reloads the unfiltered feed if the view was detached since the last load, the tab changed
     * since the last finished round, or items is empty. Bumping requestId and clearing `loading`
     * lets load start even while an older page fetch is in flight; load then bumps requestId
     * again.
     */
    public void refreshIfStale() {
        try {
            if (WebApiClient.getUserId() == null) {
                showStatus("登录后可以看到关注的人的最新动态");
                return;
            }
            // When a filter is active, load(true) routes to loadForUp instead, so the same
            // staleness check also restarts the per-uploader round.
            if (needRefresh || lastTab != tab || items.isEmpty()) {
                needRefresh = false;
                requestId++;
                loading = false;
                offset = "";
                hasMore = true;
                load(true);
            }
        } catch (Throwable t) {
            logError("refreshOnShow", t);
        }
    }

    public void setOnChange(Runnable r) {
        onChange = r;
    }

    /**
     * Fetches the followed-uploader list on a new thread, and only for a logged-in user.
     */
    public void fetchUpList() {
        if (WebApiClient.getUserId() == null) return;
        new Thread(new FeedRefreshTask(this)).start();
    }

    /**
     * Rebuilds the sidebar entries from a JSON array, skipping null objects and entries without a
     * mid. Each entry is tagged with its mid for updateUpHighlight. The highlight is reapplied at
     * the end because new entries start unselected.
     */
    public void showUpAvatars(JSONArray ups) {
        if (upList == null) return;
        upList.removeAllViews();
        for (int i = 0; i < ups.length(); i++) {
            JSONObject up = ups.optJSONObject(i);
            if (up == null) continue;
            String mid = up.optString("mid", "");
            String name = up.optString("uname", "");
            if (mid.isEmpty()) continue;
            String face = ImageLoader.normalizeUrl(up.optString("face", ""));
            // Faces are requested at size 120 and displayed at 42dp.
            face = ImageLoader.buildSizedUrl(face, 120);

            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(0, dp(7), 0, dp(7));
            item.setTag(mid);
            item.setClickable(true);

            FrameLayout avatarLayout = new FrameLayout(getContext());
            ImageView avatar = new ImageView(getContext());
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            avatar.setBackgroundColor(ImageLoader.getPlaceholderColor());
            avatar.setClipToOutline(true);
            avatar.setOutlineProvider(CIRCLE_OUTLINE);
            avatarLayout.addView(avatar, new FrameLayout.LayoutParams(dp(42), dp(42)));
            ImageLoader.display(avatar, face, dp(42), dp(42));

            item.addView(avatarLayout, new LinearLayout.LayoutParams(dp(42), dp(42)));

            TextView label = new TextView(getContext());
            label.setText(name);
            label.setTextColor(MainActivity.subTextColor);
            label.setTextSize(10);
            label.setSingleLine(true);
            label.setEllipsize(TextUtils.TruncateAt.END);
            label.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
            labelParams.topMargin = dp(4);
            item.addView(label, labelParams);

            final String displayName = name;
            final String displayFace = face;
            item.setOnClickListener(new SideFilterClickListener(this, mid, displayName, displayFace));

            upList.addView(item, new LinearLayout.LayoutParams(-1, -2));
        }
        updateUpHighlight();
    }

    /**
     * Converts dp to pixels, rounding half up. For example, at density 2.75, dp(78) = (int)(214.5
     * + 0.5) = 215.
     */
    public int dp(float v) {
        return (int) (getResources().getDisplayMetrics().density * v + 0.5f);
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Marks the feed as stale so the next refreshIfStale reloads it.
        needRefresh = true;
    }

    /**
     * Checks happen in a fixed order: a load in progress wins, then filter mode is delegated to
     * loadForUp, then a logged-out user gets a status message, then paging stops when hasMore is
     * false unless this is a reset.
     */
    public void load(boolean reset) {
        if (loading) return;
        // 按 UP 过滤
        if (!upFilter.isEmpty()) {
            loadForUp(upFilter, reset);
            return;
        }

        // 无过滤：未登录用户显示状态消息
        if (WebApiClient.getUserId() == null) {
            showStatus("登录后可以看到关注的人的最新动态");
            if (loadMoreText != null) loadMoreText.setVisibility(GONE);
            return;
        }

        if (!reset && !hasMore) return;

        loading = true;
        needRefresh = false;
        // The id and tab are captured before the thread starts, so its result can be matched to
        // this request even if the user switches tabs meanwhile.
        final int id = ++requestId;
        final int currentTab = tab;
        if (reset) {
            // A reset shows progress in loadingText and hides the load-more row; a next-page load
            // reuses the load-more row as its progress text.
            showStatus("加载中…");
            if (loadMoreText != null) loadMoreText.setVisibility(GONE);
        } else if (loadMoreText != null) {
            loadMoreText.setText("加载中…");
        }

        new Thread(new PageFetchThread(this, currentTab, reset, id)).start();
    }

    /**
     * Does not check `loading`, so a reset always starts a new round, each one with a fresh
     * filterId. Both completion flags are cleared because the round only ends when both fetches
     * report back.
     */
    public void loadForUp(String mid, boolean reset) {
        if (mid == null || mid.isEmpty()) return;
        if (!reset && !canLoadMore()) return;
        final int id = ++filterId;
        final int currentTab = tab;
        loading = true;
        needRefresh = false;
        dynamicDone = false;
        videoDone = false;

        if (reset) {
            // On reset, all per-uploader paging and dedup state goes back to the first page before
            // anything is fetched.
            filteredItems.clear();
            seenKeys.clear();
            page = 1;
            cursor = "";
            dynamicError = "";
            videoError = "";
            dynamicHasMore = true;
            videoHasMore = true;
            // Entries for this uploader already in the unfiltered feed are shown right away. Their
            // keys go into seenKeys, so the same entries from the network are dropped.
            collectCachedItems(mid);
            renderList();
            if (filteredItems.isEmpty())
                showStatus("正在加载 " + (upName.isEmpty() ? "该 UP 主" : upName) + " 的内容…");
            else if (loadingText != null) loadingText.setVisibility(GONE);
            if (loadMoreText != null) loadMoreText.setVisibility(GONE);
        } else if (loadMoreText != null) {
            loadMoreText.setText("加载中…");
        }
        // 同时拉取动态与投稿视频
        startFetch(mid, id, currentTab, 0, page, cursor, reset);
        startFetch(mid, id, currentTab, 1, page, cursor, reset);
    }

    // 把已加载的关注动态中属于该 UP 主的条目先放进过滤列表
    public void collectCachedItems(String mid) {
        // seenKeys.add returns false for a key already present, so each entry is copied at most
        // once even if items holds duplicates.
        for (int i = 0; i < items.size(); i++) {
            DynamicItem item = (DynamicItem) items.get(i);
            if (item != null && mid.equals(item.mid) && seenKeys.add(itemKey(item))) {
                filteredItems.add(item);
            }
        }
    }

    // 关注动态分页结果
    public void onPageResult(boolean reset, ArrayList batch, String error, String nextOffset, boolean more) {
        if (error != null) {
            if (upFilter.isEmpty()) {
                showStatus("加载失败：" + error);
            }
            return;
        }
        this.offset = nextOffset;
        this.hasMore = more;
        if (reset) {
            items.clear();
        }
        items.addAll(batch);
        if (!upFilter.isEmpty()) {
            return;
        }
        renderList();
        ArrayList source = currentList();
        // Counts the non-null entries to pick between the empty-state message and hiding the
        // status text.
        int count = 0;
        for (int i = 0; i < source.size(); i++) {
            DynamicItem item = (DynamicItem) source.get(i);
            if (item != null && (upFilter.isEmpty() || upFilter.equals(item.mid))) {
                count++;
            }
        }
        if (count == 0) {
            showStatus(tab == 1 ? "关注的人最近没有投稿" : "还没有动态，去关注几个 UP 主吧");
        } else {
            loadingText.setVisibility(GONE);
        }
        // The load-more row is disabled once hasMore is false and hidden entirely when the list is
        // empty.
        loadMoreText.setText(this.hasMore ? "加载更多" : "没有更多了");
        loadMoreText.setEnabled(this.hasMore);
        loadMoreText.setVisibility(source.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * Applies one half of a per-uploader round: kind 1 updates the video flags and cursor, and any
     * other kind updates the dynamic flags and page. Entries missing mid, author name or face are
     * filled from the filter uid, upName and defaultFace. On the video tab, entries without a bvid
     * are skipped.
     */
    public void onFetchResult(String mid, int kind, ArrayList batch, String error, String newCursor, boolean moreAvailable, boolean reset, int currentPage) {
        if (kind == 1) {
            videoDone = true;
            if (error == null) {
                if (newCursor != null && !newCursor.isEmpty()) cursor = newCursor;
                videoHasMore = moreAvailable;
            } else videoError = error;
        } else {
            dynamicDone = true;
            if (error == null) {
                dynamicHasMore = moreAvailable;
                page = currentPage + 1;
            } else dynamicError = error;
        }
        int added = 0;
        for (int i = 0; i < batch.size(); i++) {
            DynamicItem item = (DynamicItem) batch.get(i);
            if (item == null) continue;
            if (item.mid.isEmpty()) item.mid = mid;
            if (item.authorName.isEmpty()) item.authorName = upName;
            if (item.authorFace.isEmpty()) item.authorFace = defaultFace;
            // Fill-ins happen before this tab check and the dedup, so an entry skipped here still
            // had its author fields set on the shared object.
            if (tab == 1 && item.bvid.isEmpty()) continue;
            String key = itemKey(item);
            if (!seenKeys.add(key)) continue;
            filteredItems.add(item);
            added++;
        }
        // Redraws only when something new arrived. For example, dynamics first bring 3 new entries
        // and redraw while `loading` stays true; then videos bring 2 entries, one a duplicate key,
        // so 1 is added and the round completes.
        if (added > 0) {
            renderList();
            if (loadingText != null) loadingText.setVisibility(GONE);
        }
        if (dynamicDone && videoDone) {
            loading = false;
            loaded = true;
            lastTab = tab;
            if (filteredItems.isEmpty())
                showStatus(videoError.isEmpty() ? "该 UP 主 还没有发布内容" : "加载失败：" + videoError + "\n点右上角「刷新」重试");
        }
        if (loadMoreText != null) {
            // More is offered while either source still reports more pages.
            boolean more = canLoadMore();
            loadMoreText.setText(more ? "加载更多" : "没有更多了");
            loadMoreText.setEnabled(more);
            loadMoreText.setVisibility(filteredItems.isEmpty() ? GONE : VISIBLE);
        }
    }

    /**
     * A failure in building one card is logged and skipped, so the rest of the batch still
     * renders.
     */
    public void addCard(DynamicItem item) {
        try {
            cardList.addView(buildCard(item));
        } catch (Throwable t) {
            logError("card", t);
        }
    }

    /**
     * Redraws cardList from currentList after saving the scroll position. The first 6 cards are
     * built at once, covers for the next 14 are preloaded, and the rest is posted to the main
     * handler. Raising renderId makes any batch chain from an earlier render stop.
     */
    public void renderList() {
        int anchor = 0;
        if (cardList == null) return;
        if (scrollView != null) anchor = scrollView.getScrollY();
        cardList.removeAllViews();
        final int id = ++renderId;
        ArrayList source = currentList();
        ArrayList filtered = new ArrayList();
        for (int i = 0; i < source.size(); i++) {
            DynamicItem item = (DynamicItem) source.get(i);
            if (item == null) continue;
            // In filter mode, entries of other uploaders are dropped here, which also hides stale
            // filteredItems right after the filter changes.
            if (!upFilter.isEmpty() && !upFilter.equals(item.mid)) continue;
            filtered.add(item);
        }
        // 首批同步添加，其余分批推迟到下一帧
        int firstBatch = Math.min(filtered.size(), 6);
        for (int i = 0; i < firstBatch; i++) addCard((DynamicItem) filtered.get(i));
        preloadCovers(filtered, firstBatch, 14);
        if (filtered.size() > firstBatch)
            handler.post(new RenderBatchTask(this, filtered, firstBatch, id, anchor));
        else
            restoreScroll(anchor);
    }

    /**
     * Adds up to 6 more cards from start and posts the next step until the list is done, then
     * restores the scroll. For example, with 20 cards continuing from 6: 6..11, then 12..17, then
     * 18..19, where end equals the size, so restoreScroll runs.
     */
    public void renderBatch(final ArrayList filtered, int start, final int id, final int anchor) {
        // 渲染已被新的一轮取代时不再继续
        if (id == renderId && cardList != null) {
            int end = Math.min(filtered.size(), start + 6);
            for (; start < end; start++) {
                addCard((DynamicItem) filtered.get(start));
            }
            if (end < filtered.size()) {
                handler.post(new RenderBatchTask(this, filtered, end, id, anchor));
            } else {
                restoreScroll(anchor);
            }
        }
    }

    /**
     * A position of 0 needs no restore; posting lets the newly added cards be laid out before
     * scrolling.
     */
    public void restoreScroll(final int position) {
        if (position <= 0 || scrollView == null) return;
        handler.post(new UpFeedScrollRestoreTask(this, position));
    }

    /**
     * Preloads covers for entries from..from+count-1 at the same size buildCard requests. The
     * video cover is preferred over the picture, and entries with neither are skipped. Any error
     * is ignored.
     */
    public void preloadCovers(ArrayList source, int from, int count) {
        try {
            // coverWidth can be zero or negative on a very narrow screen, and then nothing is
            // preloaded.
            if (coverWidth <= 0) return;
            int end = Math.min(source.size(), from + count);
            for (int i = from; i < end; i++) {
                DynamicItem item = (DynamicItem) source.get(i);
                if (item == null) continue;
                String url = !item.cover.isEmpty() ? item.cover : item.imageUrl;
                if (url == null || url.isEmpty()) continue;
                ImageLoader.preload(ImageLoader.normalizeUrl(url), coverWidth, coverWidth * 9 / 16);
            }
        } catch (Throwable ignored) {
        }
    }

    public ArrayList currentList() {
        return upFilter.isEmpty() ? items : filteredItems;
    }

    /**
     * Only meaningful in filter mode; the unfiltered feed uses hasMore instead.
     */
    public boolean canLoadMore() {
        return dynamicHasMore || videoHasMore;
    }

    public boolean isViewAttached() {
        try { return isAttachedToWindow(); } catch (Throwable t) { return false; }
    }

    /**
     * Starts one per-uploader fetch on a thread named "bxq-up"; a failure to start is logged.
     */
    public void startFetch(final String mid, final int id, final int currentTab, final int kind, final int currentPage, final String currentCursor, final boolean reset) {
        try {
            Thread thread = new Thread(new FeedLoader(this, kind, mid, currentPage, currentCursor, id, currentTab, reset), "bxq-up");
            thread.start();
        } catch (Throwable t) {
            logError("upStart", t);
        }
    }

    /**
     * Switching tabs, or re-selecting before any round has finished, clears both modes' lists and
     * paging, bumps both request counters and reloads from scratch. It returns early only when the
     * tab is unchanged and `loaded` is true, which only onFetchResult sets.
     */
    public void setTab(int newTab) {
        if (newTab == tab && loaded) return;
        tab = newTab;
        updateTabStyles();
        offset = "";
        hasMore = true;
        items.clear();
        filteredItems.clear();
        seenKeys.clear();
        page = 1;
        cursor = "";
        dynamicDone = false;
        videoDone = false;
        dynamicHasMore = true;
        videoHasMore = true;
        if (cardList != null) cardList.removeAllViews();
        requestId++;
        filterId++;
        loading = false;
        load(true);
    }

    /**
     * Formats epoch milliseconds as year-month-day using the device's default time zone, returning
     * an empty string on any failure.
     */
    public static String formatDate(long millis) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
        } catch (Throwable t) {
            return "";
        }
    }

    // 解析 UP 主投稿视频列表中的一项
    public static DynamicItem parseVideoItem(JSONObject object, String mid) {
        if (object == null) return null;
        try {
            DynamicItem item = new DynamicItem();
            item.mid = mid == null ? "" : mid;
            item.bvid = object.optString("bvid", "");
            if (item.bvid.isEmpty()) return null;
            item.title = object.optString("title", "");
            item.cover = object.optString("pic", "");
            item.playCount = object.optLong("play", 0L);
            item.duration = object.optString("length", "");
            item.pubAction = "投稿视频";
            long created = object.optLong("created", 0L);
            if (created > 0L) item.pubTime = formatDate(created * 1000L);
            return item;
        } catch (Throwable t) {
            return null;
        }
    }

    // 解析一条动态；没有文字、视频和图片时返回 null
    public static DynamicItem parseDynamic(JSONObject object) {
        if (object == null) return null;
        try {
            DynamicItem item = new DynamicItem();
            JSONObject modules = object.optJSONObject("modules");
            if (modules == null) return null;
            JSONObject author = modules.optJSONObject("module_author");
            if (author != null) {
                item.authorName = author.optString("name", "");
                item.authorFace = author.optString("face", "");
                item.pubTime = author.optString("pub_time", "");
                item.pubAction = author.optString("pub_action", "");
                item.mid = author.optString("mid", "");
            }
            JSONObject dynamic = modules.optJSONObject("module_dynamic");
            if (dynamic != null) {
                JSONObject desc = dynamic.optJSONObject("desc");
                if (desc != null) item.text = desc.optString("text", "");
                JSONObject major = dynamic.optJSONObject("major");
                if (major != null) {
                    JSONObject archive = major.optJSONObject("archive");
                    if (archive != null) {
                        item.bvid = archive.optString("bvid", "");
                        item.title = archive.optString("title", "");
                        item.cover = archive.optString("cover", "");
                        item.duration = archive.optString("duration_text", "");
                        JSONObject archiveStat = archive.optJSONObject("stat");
                        if (archiveStat != null) {
                            item.playCount = archiveStat.optLong("play", 0L);
                            item.danmakuCount = archiveStat.optLong("danmaku", 0L);
                        }
                    }
                    JSONObject draw = major.optJSONObject("draw");
                    if (draw != null) {
                        JSONArray drawItems = draw.optJSONArray("items");
                        // Only the first image of a draw dynamic is kept; that is all a card
                        // shows.
                        if (drawItems != null && drawItems.length() > 0 && drawItems.optJSONObject(0) != null) {
                            item.imageUrl = drawItems.optJSONObject(0).optString("src", "");
                        }
                    }
                }
            }
            JSONObject moduleStat = modules.optJSONObject("module_stat");
            if (moduleStat != null) {
                JSONObject comment = moduleStat.optJSONObject("comment");
                JSONObject forward = moduleStat.optJSONObject("forward");
                JSONObject like = moduleStat.optJSONObject("like");
                item.commentCount = comment != null ? comment.optLong("count", 0L) : 0L;
                item.forwardCount = forward != null ? forward.optLong("count", 0L) : 0L;
                item.likeCount = like != null ? like.optLong("count", 0L) : 0L;
            }
            if (item.text.isEmpty() && item.bvid.isEmpty() && item.imageUrl.isEmpty()) return null;
            return item;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Videos are keyed by bvid, so the same video from the dynamic and video fetches collapses
     * into one. Other entries use mid, pubTime and the text hash, so two posts by one uploader
     * with the same time and identical text count as one. A null item yields an empty key.
     */
    public static String itemKey(DynamicItem item) {
        if (item == null) return "";
        if (!item.bvid.isEmpty()) return "v:" + item.bvid;
        return "d:" + item.mid + ":" + item.pubTime + ":" + item.text.hashCode();
    }

    /**
     * Sends the full stack trace to CrashLogger under a "dyn/" prefix plus the stage; any failure
     * while logging is swallowed.
     */
    public static void logError(String stage, Throwable t) {
        try {
            StringWriter writer = new StringWriter();
            t.printStackTrace(new PrintWriter(writer));
            CrashLogger.log("dyn/" + stage, writer.toString());
        } catch (Throwable ignored) {
        }
    }

    /**
     * One text view serves loading, error and empty-state messages alike, and any new message
     * makes it visible again.
     */
    public void showStatus(String text) {
        if (loadingText != null) {
            loadingText.setText(text);
            loadingText.setVisibility(VISIBLE);
        }
    }

    /**
     * A single shared provider clips both the card avatars and the sidebar avatars to circles.
     */
    public static final ViewOutlineProvider CIRCLE_OUTLINE = new CircleOutlineProvider();

}
