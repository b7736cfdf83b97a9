/*
 * Live-room browser that builds its whole UI in code: a list screen with category tabs and a
 * two-column room grid, plus a player overlay added over it on first use. CategoryLoadTask and
 * RoomListLoadTask load categories and room pages on background threads. setCategories, showRooms,
 * tryShowRooms and loadCachedRooms are the methods that put such data on screen. Opening a room
 * fetches its stream URL on another thread and the player is driven by startPlayback. Back
 * handling unwinds fullscreen first, then the player, then the activity.
 */
package com.selrodor.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.IconUtils;
import unnamed.LiveProxyServer;
import unnamed.SystemUiHelper;
import unnamed.EventReporter;

public class LiveActivity extends Activity {
    /**
     * Upper bound paired with retryCount, which is reset to zero whenever a room is opened or the
     * player is closed.
     */
    public static final int MAX_RETRIES = 3;
    /**
     * Static, so cached pages survive activity recreation. Keys are the parentAreaId_areaId_page
     * strings built in loadRooms. With default per-entry sizing, at most 12 pages are kept and the
     * least recently used is dropped first.
     */
    public static final LruCache<String, JSONArray> roomCache = new LruCache<>(12);
    /**
     * Room being opened or played; openRoom sets it before building the overlay and fetching the
     * stream URL.
     */
    public StreamEntry currentRoom;
    public TextView playerQualityButton;
    public TextView scaleModeButton;
    public TextView fullscreenButton;
    public FrameLayout videoContainer;
    public TextView roomTitleView;
    public LinearLayout listLayout;
    public LinearLayout categoryBar;
    public GridView roomGrid;
    public LiveListAdapter roomAdapter;
    /**
     * Points at listLayout, not at the FrameLayout root that buildListView returns.
     */
    public View listPanel;
    /**
     * Player overlay built lazily by openRoom and reused afterwards; closePlayer hides it with
     * GONE rather than removing it.
     */
    public View playerPanel;
    public TextView qualityButton;
    public TextView statusText;
    public LiveProxyServer liveProxy;
    public LiveVideoView videoView;
    public MediaController mediaController;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Fallback theme colours; loadThemeColors overwrites them from MainActivity before any view is
     * built.
     */
    public int bgColor = -15329251;
    public int textColor = -1512720;
    public int secondaryTextColor = -6643541;
    public int accentColor = -298343;
    public int cardColor = -14736855;
    /**
     * Theme id seen at creation; onResume recreates the activity when MainActivity reports a
     * different one.
     */
    public int themeId = -1;
    public final List<CategoryItem> tags = new ArrayList<>();
    public final List<StreamEntry> rooms = new ArrayList<>();
    /**
     * Index into tags of the selected category; loadRooms calls tags.get(selectedTabIndex), so it
     * must stay below tags.size().
     */
    public int selectedTabIndex = 0;
    /**
     * 1-based page of the current category; loadRooms(true) sets it back to 1 and loadNextPage
     * advances it.
     */
    public int page = 1;
    /**
     * Parallel to QUALITY_NAMES: qualityIndex picks the same slot in both arrays.
     */
    public final int[] QUALITY_BITRATES = {64, 80, 10000};
    public final String[] QUALITY_NAMES = {"\u6807\u6e05", "\u9ad8\u6e05", "2K"};
    /**
     * Starts at slot 1, the second of the three entries.
     */
    public int qualityIndex = 1;
    public boolean playerShowing = false;
    public boolean fullscreen = false;
    /**
     * Labels indexed by scaleMode; applyScaleMode treats 0, 1 and anything else as its three
     * layouts.
     */
    public final String[] scaleModeNames = {"\u94fa\u6ee1", "\u9002\u5e94", "\u5c0f\u7a97"};
    public int scaleMode = 0;
    // 每次打开/关闭播放都会递增，异步任务据此丢弃过期结果
    public final AtomicInteger generation = new AtomicInteger(0);
    /**
     * Playback attempts for the current room, cleared in openRoom and closePlayer.
     */
    public int retryCount = 0;
    /**
     * Reset to false at each startPlayback.
     */
    public boolean errorShown = false;

    /**
     * Advances scaleMode cyclically and lays the video out again; with three names, 2 becomes
     * (2+1)%3 = 0. The label update is skipped if the player view has not been built yet.
     */
    public void cycleScaleMode() {
        int next = scaleMode + 1;
        String[] names = scaleModeNames;
        int mode = scaleMode = next % names.length;
        TextView button = scaleModeButton;
        if (button != null) {
            button.setText(names[mode]);
        }
        applyScaleMode();
        Toast.makeText(this, "\u753b\u9762\uff1a" + scaleModeNames[scaleMode], 0).show();
    }

    /**
     * Appends one parsed page or, with reset, replaces the list. Only a null array shows a
     * message, and which message depends on reset. An empty non-null array with reset empties the
     * grid and clears the status line.
     */
    public void showRooms(JSONArray array, boolean reset) {
        if (array == null) {
            statusText.setText(reset ? "\u8be5\u5206\u533a\u6682\u65e0\u76f4\u64ad\u95f4\uff0c\u8bd5\u8bd5\u5176\u4ed6\u5206\u533a"
                    : "\u6ca1\u6709\u66f4\u591a\u4e86");
            return;
        }
        if (reset) {
            this.rooms.clear();
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                long roomId = object.optLong("roomid");
                String title = object.optString("title");
                String uname = object.optString("uname");
                String cover = object.optString("user_cover");
                // optString returns an empty string for absent keys, so a missing user_cover also
                // falls back to the cover field.
                if (cover.isEmpty()) {
                    cover = object.optString("cover");
                }
                long online = object.optLong("online");
                long uid = object.optLong("uid");
                StreamEntry entry = new StreamEntry(roomId, title, uname, cover, online);
                // uid is not a constructor argument, so it is set on the entry afterwards.
                entry.uid = uid;
                this.rooms.add(entry);
            }
        }
        roomAdapter.notifyDataSetChanged();
        statusText.setText("");
    }

    /**
     * Same parsing as showRooms, but a null or empty array returns false and leaves rooms and the
     * status text untouched, so a miss can be told apart from a shown page.
     */
    public boolean tryShowRooms(JSONArray array, boolean reset) {
        int i = 0;
        if (array != null && array.length() != 0) {
            if (reset) {
                this.rooms.clear();
            }
            for (; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    long roomId = object.optLong("roomid");
                    String title = object.optString("title");
                    String uname = object.optString("uname");
                    String cover = object.optString("user_cover");
                    if (cover.isEmpty()) {
                        cover = object.optString("cover");
                    }
                    long online = object.optLong("online");
                    long uid = object.optLong("uid");
                    StreamEntry entry = new StreamEntry(roomId, title, uname, cover, online);
                    entry.uid = uid;
                    this.rooms.add(entry);
                }
            }
            roomAdapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Sizes videoContainer, not the video view itself, according to scaleMode, and does nothing
     * until the player view exists. In fullscreen it always fills the parent and returns before
     * the black background is set.
     */
    public void applyScaleMode() {
        View container = videoContainer;
        if (container != null && videoView != null) {
            if (fullscreen) {
                container.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                return;
            }
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            int mode = scaleMode;
            FrameLayout.LayoutParams params;
            // Mode 0 stretches the container to fill the parent.
            if (mode == 0) {
                params = new FrameLayout.LayoutParams(-1, -1);
            } else if (mode == 1) {
                // 按 16:9 适配屏幕
                int fitHeight = (int) (width * 9.0F / 16.0F);
                // Example: a 1080x2400 portrait screen gives fitHeight 607, which fits, so the box
                // is 1080x607. A 2400x1080 landscape screen gives fitHeight 1350 > 1080, so the
                // width becomes 1080*16/9 = 1920 and the box is 1920x1080.
                if (fitHeight > height) {
                    width = (int) (height * 16.0F / 9.0F);
                } else {
                    height = fitHeight;
                }
                // Gravity 17 is CENTER, so the reduced box sits in the middle of the parent.
                params = new FrameLayout.LayoutParams(width, height, 17);
            } else {
                // Small window at 62% of screen width and 16:9; for example, width 1080 gives
                // 669x376.
                int smallWidth = (int) (width * 0.62F);
                params = new FrameLayout.LayoutParams(smallWidth, (int) (smallWidth * 9.0F / 16.0F), 17);
            }
            videoContainer.setLayoutParams(params);
            videoContainer.setBackgroundColor(-16777216);
        }
    }

    /**
     * Copies the list into tags and rebuilds one tab per category, using its index both as the
     * view tag and as the listener argument. It then repaints the selection and reloads page 1.
     * With an empty list no tabs appear and loadRooms returns at once.
     */
    public void setCategories(List<CategoryItem> list) {
        tags.clear();
        tags.addAll(list);
        categoryBar.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            TextView tab = new TextView(this);
            tab.setText(tags.get(i).name);
            tab.setTextSize(14.0F);
            tab.setPadding(dp(12.0F), dp(6.0F), dp(12.0F), dp(6.0F));
            tab.setTag(Integer.valueOf(i));
            tab.setOnClickListener(new CategoryClickListener(this, i));
            categoryBar.addView(tab, new LinearLayout.LayoutParams(-2, -2));
        }
        updateCategorySelection();
        loadRooms(true);
    }

    /**
     * Assigns listLayout, categoryBar, statusText, roomGrid and roomAdapter, which later methods
     * use without null checks, so it must run before them.
     */
    public View buildListView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(bgColor);
        (listLayout = new LinearLayout(this)).setOrientation(1);
        listLayout.setBackgroundColor(bgColor);
        root.addView(listLayout, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(0);
        header.setGravity(16);
        header.setPadding(dp(6.0F), dp(10.0F), dp(10.0F), dp(10.0F));
        View back = IconUtils.createFitIconView(this, "back", textColor, 22);
        back.setPadding(dp(8.0F), dp(6.0F), dp(10.0F), dp(6.0F));
        back.setOnClickListener(new BackClickListener(this));
        header.addView(back, new LinearLayout.LayoutParams(dp(44.0F), dp(44.0F)));
        TextView title = new TextView(this);
        title.setText("\u76f4\u64ad");
        title.setTextColor(textColor);
        title.setTextSize(19.0F);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // Zero width with weight 1 lets the title take the free space and pushes the quality
        // button to the right edge.
        header.addView(title, new LinearLayout.LayoutParams(0, -2, 1.0F));
        (qualityButton = createQualityButton(QUALITY_NAMES[qualityIndex])).setOnClickListener(new LiveCloseListener(this));
        header.addView(qualityButton, new LinearLayout.LayoutParams(-2, -2));
        listLayout.addView(header, new LinearLayout.LayoutParams(-1, -2));
        HorizontalScrollView tabScroll = new HorizontalScrollView(this);
        tabScroll.setHorizontalScrollBarEnabled(false);
        (this.categoryBar = new LinearLayout(this)).setOrientation(0);
        this.categoryBar.setPadding(dp(8.0F), dp(2.0F), dp(8.0F), dp(8.0F));
        tabScroll.addView(this.categoryBar, new ViewGroup.LayoutParams(-2, -2));
        listLayout.addView(tabScroll, new LinearLayout.LayoutParams(-1, -2));
        (statusText = new TextView(this)).setTextColor(secondaryTextColor);
        statusText.setTextSize(13.0F);
        statusText.setGravity(17);
        statusText.setPadding(dp(12.0F), dp(6.0F), dp(12.0F), dp(6.0F));
        listLayout.addView(statusText, new LinearLayout.LayoutParams(-1, -2));
        (roomGrid = new GridView(this)).setNumColumns(2);
        roomGrid.setHorizontalSpacing(dp(8.0F));
        roomGrid.setVerticalSpacing(dp(10.0F));
        roomGrid.setPadding(dp(8.0F), dp(2.0F), dp(8.0F), dp(16.0F));
        roomGrid.setBackgroundColor(bgColor);
        roomGrid.setSelector(new ColorDrawable(0));
        LiveListAdapter adapter = roomAdapter = new LiveListAdapter(this);
        roomGrid.setAdapter(adapter);
        roomGrid.setOnItemClickListener(new RoomItemClickListener(this));
        roomGrid.setOnScrollListener(new RoomGridScrollListener(this));
        // Zero height with weight 1 gives the grid all the vertical space left below the header,
        // the tabs and the status line.
        listLayout.addView(roomGrid, new LinearLayout.LayoutParams(-1, 0, 1.0F));
        listPanel = listLayout;
        return root;
    }

    /**
     * The video view lives inside videoContainer so that applyScaleMode can resize it. A gradient
     * top bar with back, quality, scale-mode and fullscreen buttons is laid over the top. The
     * prepared and error callbacks are attached here, once per overlay.
     */
    public View buildPlayerView() {
        PlayerRootLayout root = new PlayerRootLayout(this);
        root.setBackgroundColor(-16777216);
        (videoContainer = new FrameLayout(this)).setBackgroundColor(-16777216);
        root.addView(videoContainer, new FrameLayout.LayoutParams(-1, -1));
        LiveVideoView view = videoView = new LiveVideoView(this);
        videoContainer.addView(view, new FrameLayout.LayoutParams(-1, -1));
        (mediaController = new MediaController(this)).setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView.getPlayerControl());
        LinearLayout topBar = new LinearLayout(this);
        topBar.setOrientation(0);
        topBar.setGravity(16);
        topBar.setPadding(dp(6.0F), dp(6.0F), dp(8.0F), dp(6.0F));
        topBar.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-1157627904, 0}));
        View back = IconUtils.createFitIconView(this, "back", -1, 20);
        back.setPadding(dp(6.0F), dp(4.0F), dp(6.0F), dp(4.0F));
        back.setOnClickListener(new PlayerBackClickListener(this));
        topBar.addView(back, new LinearLayout.LayoutParams(dp(36.0F), dp(36.0F)));
        TextView title = roomTitleView = new TextView(this);
        StreamEntry room = currentRoom;
        // openRoom sets currentRoom before calling this, so the fallback label appears only when
        // no room is set.
        title.setText(room != null ? room.title : "\u76f4\u64ad\u95f4");
        roomTitleView.setTextColor(-1);
        roomTitleView.setTextSize(14.0F);
        TextView titleView = roomTitleView;
        // The bold typeface is kept in a local and reused later for the fullscreen button.
        Typeface typeface = Typeface.DEFAULT_BOLD;
        titleView.setTypeface(typeface);
        roomTitleView.setMaxLines(1);
        roomTitleView.setEllipsize(TextUtils.TruncateAt.END);
        topBar.addView(roomTitleView, new LinearLayout.LayoutParams(0, -2, 1.0F));
        (playerQualityButton = createQualityButton(this.QUALITY_NAMES[this.qualityIndex])).setTextColor(-1);
        playerQualityButton.setOnClickListener(new LiveRefreshClick(this));
        topBar.addView(playerQualityButton, new LinearLayout.LayoutParams(-2, -2));
        (scaleModeButton = new TextView(this)).setText(scaleModeNames[scaleMode]);
        scaleModeButton.setTextColor(-1);
        scaleModeButton.setTextSize(12.0F);
        scaleModeButton.setPadding(dp(8.0F), dp(5.0F), dp(8.0F), dp(5.0F));
        scaleModeButton.setBackground(roundRect(1140850688, 12.0F));
        scaleModeButton.setOnClickListener(new LiveScaleModeClickListener(this));
        topBar.addView(scaleModeButton, new LinearLayout.LayoutParams(-2, -2));
        (fullscreenButton = new TextView(this)).setText("\u5168\u5c4f");
        fullscreenButton.setTextColor(-1);
        fullscreenButton.setTextSize(12.0F);
        fullscreenButton.setTypeface(typeface);
        fullscreenButton.setPadding(dp(10.0F), dp(5.0F), dp(10.0F), dp(5.0F));
        fullscreenButton.setBackground(roundRect(accentColor, 12.0F));
        fullscreenButton.setOnClickListener(new LiveToggleClickListener(this));
        topBar.addView(fullscreenButton, new LinearLayout.LayoutParams(-2, -2));
        // Gravity 48 is TOP, so the bar overlays the video instead of pushing it down.
        root.addView(topBar, new FrameLayout.LayoutParams(-1, -2, 48));
        videoView.setPreparedCallback(new LivePreparedListener(this));
        videoView.setErrorCallback(new LiveErrorListener(this));
        return root;
    }

    /**
     * Converts dp to pixels with rounding: density 2.75 and 12 dp give 33.5, which truncates to
     * 33.
     */
    public int dp(float value) {
        return (int) (getResources().getDisplayMetrics().density * value + 0.5F);
    }

    /**
     * Returns at once if already fullscreen. Orientation 0 requests landscape, and a failure there
     * is ignored so system UI is still hidden. The container is forced to fill the parent
     * regardless of scaleMode.
     */
    public void enterFullscreen() {
        if (fullscreen) {
            return;
        }
        fullscreen = true;
        try {
            setRequestedOrientation(0);
        } catch (Throwable e) {}
        hideSystemUi();
        View container = videoContainer;
        if (container != null) {
            container.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        }
        TextView button = fullscreenButton;
        if (button != null) {
            button.setText("\u9000\u51fa\u5168\u5c4f");
        }
        Toast.makeText(this,
                "\u5168\u5c4f\u64ad\u653e \u00b7 \u70b9\u300c\u9000\u51fa\u5168\u5c4f\u300d\u6216\u6309\u8fd4\u56de\u952e\u6062\u590d",
                0).show();
    }

    /**
     * Reverses enterFullscreen: it requests portrait (1), restores system UI, and lays out the
     * container again through applyScaleMode so the chosen scale mode returns.
     */
    public void exitFullscreen() {
        if (!fullscreen) {
            return;
        }
        fullscreen = false;
        try {
            setRequestedOrientation(1);
        } catch (Throwable e) {}
        restoreSystemUi();
        TextView button = fullscreenButton;
        if (button != null) {
            button.setText("\u5168\u5c4f");
        }
        applyScaleMode();
    }

    /**
     * Bumping generation first makes any id captured by an earlier openRoom differ before playback
     * stops and the overlay hides. Fullscreen is undone inline, without the applyScaleMode call
     * that exitFullscreen makes. Portrait is requested even when not fullscreen.
     */
    public void closePlayer() {
        generation.incrementAndGet();
        stopPlayer();
        View panel = this.playerPanel;
        if (panel != null) {
            panel.setVisibility(8);
        }
        playerShowing = false;
        retryCount = 0;
        statusText.setText("");
        if (fullscreen) {
            fullscreen = false;
            restoreSystemUi();
            TextView button = fullscreenButton;
            if (button != null) {
                button.setText("\u5168\u5c4f");
            }
        }
        try {
            setRequestedOrientation(1);
        } catch (Throwable e) {}
    }

    /**
     * Layout params whose margins are given in dp and converted through dp().
     */
    public FrameLayout.LayoutParams frameParams(int width, int height, int gravity, int leftDp, int topDp) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, gravity);
        params.leftMargin = dp(leftDp);
        params.topMargin = dp(topDp);
        return params;
    }

    /**
     * Counts of 10000 and up are shown in units of ten thousand with one decimal plus a suffix, so
     * 123456 becomes 12.3. Smaller counts print as is.
     */
    public String formatOnline(long count) {
        if (count >= 10000L) {
            return String.format("%.1f\u4e07", Float.valueOf(count / 10000.0F));
        }
        return String.valueOf(count);
    }

    public void hideSystemUi() {
        try {
            // 沉浸式全屏：隐藏状态栏与导航栏
            getWindow().getDecorView().setSystemUiVisibility(5894);
        } catch (Throwable e) {}
    }

    /**
     * Increments page before loading, so loadRooms fetches the next page and appends without
     * clearing.
     */
    public void loadNextPage() {
        page++;
        loadRooms(false);
    }

    /**
     * With reset, page returns to 1 and the grid is emptied at once, before the load starts. The
     * page is captured in a local and in a key such as 2_86_3 (parent area, area, page), so later
     * page changes do not affect this task. The task runs on a new thread wrapped by
     * EventReporter.wrap.
     */
    public void loadRooms(boolean reset) {
        // Nothing to load until setCategories has filled tags.
        if (tags.isEmpty()) {
            return;
        }
        CategoryItem category = tags.get(selectedTabIndex);
        if (reset) {
            this.page = 1;
            rooms.clear();
            roomAdapter.notifyDataSetChanged();
        }
        statusText.setText("\u6b63\u5728\u52a0\u8f7d\u76f4\u64ad\u95f4\u2026");
        int page = this.page;
        String cacheKey = category.parentAreaId + "_" + category.areaId + "_" + page;
        new Thread(EventReporter.wrap(new LiveFetchTask(this, category, page, cacheKey, reset), -2)).start();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen, then closes the player, and leaves the activity only when
        // no player is showing.
        boolean showing = this.playerShowing;
        if (showing && fullscreen) {
            exitFullscreen();
            return;
        }
        if (showing) {
            closePlayer();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Theme colours load before buildListView because views copy the colours when they are built.
     * If building fails, the stack trace becomes the whole screen; category loading starts either
     * way.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.applyWindowStyle(this);
        loadThemeColors();
        themeId = MainActivity.getThemeId(this);
        try {
            setContentView(buildListView());
        } catch (Throwable e) {
            TextView errorView = new TextView(this);
            errorView.setText("\u76f4\u64ad\u9875\u52a0\u8f7d\u5931\u8d25\uff1a\n" + Log.getStackTraceString(e));
            errorView.setTextColor(-1);
            errorView.setPadding(dp(24.0F), dp(60.0F), dp(24.0F), dp(24.0F));
            setContentView(errorView);
        }
        liveProxy = LiveProxyServer.getInstance();
        loadCategories();
    }

    @Override
    public void onDestroy() {
        stopPlayer();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // recreate rebuilds every view so that a theme change made elsewhere takes effect.
        if (themeId != MainActivity.getThemeId(this)) {
            recreate();
        }
    }

    public void loadCategories() {
        new Thread(EventReporter.wrap(new LoadCategoriesTask(this), -2)).start();
    }

    /** Opens a room by hand: a fresh reconnect count, then playRoom. */
    public void openRoom(StreamEntry room) {
        retryCount = 0;
        playRoom(room);
    }

    /**
     * Aborts with a toast when the proxy cannot start, before generation changes. Otherwise it
     * takes a new request id, builds the overlay on first use and adds it over the content view.
     * It then stops previous playback and fetches the stream URL off the main thread with that id.
     * Reconnects come here directly, so retryCount keeps counting them.
     */
    public void playRoom(StreamEntry room) {
        if (!liveProxy.isServing()) {
            Toast.makeText(this, "\u76f4\u64ad\u4ee3\u7406\u542f\u52a8\u5931\u8d25", 0).show();
            return;
        }
        int requestId = generation.incrementAndGet();
        liveProxy.bumpGeneration();
        currentRoom = room;
        if (playerPanel == null) {
            playerPanel = buildPlayerView();
            ((FrameLayout) findViewById(android.R.id.content)).addView(playerPanel, new FrameLayout.LayoutParams(-1, -1));
        }
        playerPanel.setVisibility(0);
        statusText.setText("\u6b63\u5728\u83b7\u53d6\u76f4\u64ad\u6d41\u2026");
        LiveVideoView view = this.videoView;
        if (view != null) {
            try {
                view.stopPlayback();
            } catch (Throwable e) {}
        }
        new Thread(EventReporter.wrap(new StreamUrlLoadTask(this, room, requestId), -2)).start();
    }

    /**
     * Shared style for the list and player quality buttons; the label is a fixed prefix plus the
     * given quality name.
     */
    public TextView createQualityButton(String name) {
        TextView button = new TextView(this);
        button.setText("\u753b\u8d28 " + name);
        button.setTextColor(-1);
        button.setTextSize(14.0F);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setPadding(dp(12.0F), dp(7.0F), dp(12.0F), dp(7.0F));
        button.setBackground(roundRect(accentColor, 16.0F));
        return button;
    }

    /**
     * Relies on categoryBar's children being exactly the tabs added by setCategories, in index
     * order.
     */
    public void updateCategorySelection() {
        for (int i = 0; i < categoryBar.getChildCount(); i++) {
            TextView tab = (TextView) categoryBar.getChildAt(i);
            boolean selected = i == selectedTabIndex;
            tab.setTextColor(selected ? accentColor : secondaryTextColor);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // 选中项背景：强调色加低透明度
            tab.setBackground(selected ? roundRect(accentColor & 0xffffff | 0x22000000, 13.0F) : null);
        }
    }

    /**
     * Each step has its own try, so a failure while stopping playback still hides the view. Does
     * nothing before the player overlay exists.
     */
    public void stopPlayer() {
        LiveVideoView view = this.videoView;
        if (view != null) {
            try {
                view.stopPlayback();
            } catch (Throwable e) {}
            try {
                this.videoView.setVisibility(8);
            } catch (Throwable e) {}
        }
    }

    /**
     * Rounded rectangle whose corner radius is given in dp.
     */
    public GradientDrawable roundRect(int color, float radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(radiusDp));
        return drawable;
    }

    /**
     * Single-choice dialog with qualityIndex preselected; fromPlayer is handed to
     * QualitySelectListener to tell which screen opened it.
     */
    public void showQualityDialog(boolean fromPlayer) {
        new AlertDialog.Builder(this).setTitle("\u76f4\u64ad\u753b\u8d28").setSingleChoiceItems(QUALITY_NAMES, qualityIndex, new LiveQualityChoiceListener(this, fromPlayer))
                .setNegativeButton("\u53d6\u6d88", null).show();
    }

    /**
     * Cache lookup only: a missing key yields null, so tryShowRooms returns false and nothing on
     * screen changes.
     */
    public boolean loadCachedRooms(String key, boolean reset) {
        return tryShowRooms(roomCache.get(key), reset);
    }

    public void restoreSystemUi() {
        try {
            SystemUiHelper.restore(this);
        } catch (Throwable e) {}
    }

    /**
     * Marks the player as showing and clears the error flag, then refreshes the title and quality
     * label and lays out the container. The player is reset before the new URL is set and started.
     * A start failure shows its message in a toast, and the media controller stays visible for
     * 3500 ms.
     */
    public void startPlayback(String url, StreamEntry room) {
        playerShowing = true;
        errorShown = false;
        statusText.setText("");
        TextView titleView = roomTitleView;
        if (titleView != null) {
            String title = room.title;
            titleView.setText(title != null && !title.isEmpty() ? room.title : "\u76f4\u64ad\u95f4");
        }
        TextView button = playerQualityButton;
        if (button != null) {
            button.setText("\u753b\u8d28 " + QUALITY_NAMES[this.qualityIndex]);
        }
        applyScaleMode();
        videoView.setVisibility(0);
        try {
            videoView.resetPlayer();
        } catch (Throwable e) {}
        videoView.setVideoUrl(url);
        mediaController.show(3500);
        try {
            videoView.start();
        } catch (Throwable e) {
            Toast.makeText(this, "\u64ad\u653e\u542f\u52a8\u5931\u8d25\uff1a" + e.getMessage(), 0).show();
        }
    }

    /**
     * Copies the colours from MainActivity's static fields; if reading them throws, the defaults
     * declared above stay in place.
     */
    public void loadThemeColors() {
        try {
            bgColor = MainActivity.colorBackground;
            textColor = MainActivity.colorText;
            secondaryTextColor = MainActivity.colorTextSecondary;
            this.accentColor = MainActivity.colorAccent;
            cardColor = MainActivity.colorCard;
        } catch (Throwable e) {}
    }
}
