/*
 * The launcher screen: a splash overlay, then three pages (推荐 home feed, 动态 follow feed,
 * 我的 own profile) switched by a glass segmented bar, or by a vertical rail on a wide screen. It
 * also holds the theme colours as statics that every other screen reads, one value under each
 * name those screens use, and loads them from the settings when a screen applies the theme.
 *
 * Home page: a shortcut row (sections 推荐/动态/热门/收藏 and the other screens), the section's
 * list (recommendations through MainRecommendLoadTask, or the hot list through
 * RandomJsonLoadTask), 换一批, pull to refresh and load more. Login goes through the donation
 * gate (UiDispatchTask -> DonateCheckRunnable).
 */
package com.selrodor.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DrawableFactory;
import unnamed.IconUtils;
import unnamed.ImageLoader;
import unnamed.MediaItem;
import unnamed.TabBarView;
import unnamed.TabListener;
import unnamed.ThemeColors;

/**
 * Passes itself to TabBarView, VideoListAdapter and UpFeedView, and answers them through
 * onTabSelected, the two onItemClick overloads and open. Its static colour fields are shared by
 * every screen in the process: they change only when loadTheme sees a new theme id, so a screen
 * built before that change keeps its old colours until it is recreated.
 */
public class MainActivity extends Activity implements ItemClickHandler, FeedCallback, TabListener {
    // Background colour.
    public static int backgroundColor = 0xFF16181D;
    /**
     * Alias of backgroundColor. loadTheme sets all five background names in one chained
     * assignment, so after any load they hold the same value.
     */
    public static int BACKGROUND_COLOR = 0xFF16181D;
    public static int bgColor = 0xFF16181D;
    public static int colorBackground = 0xFF16181D;
    public static int surfaceColor = 0xFF16181D;
    // Card colour.
    public static int cardColor = 0xFF1F2229;
    /**
     * colorCard and userCardColor are set together with cardColor: 0xFF1F2229 dark, 0xFFFFFFFF
     * light.
     */
    public static int colorCard = 0xFF1F2229;
    public static int userCardColor = 0xFF1F2229;
    // Primary text colour.
    public static int textColor = 0xFFE8EAF0;
    /**
     * The eight primary-text names below are assigned together in loadTheme. That includes
     * secondaryColor, which holds the primary text colour and not the secondary one.
     */
    public static int TEXT_PRIMARY_COLOR = 0xFFE8EAF0;
    public static int colorText = 0xFFE8EAF0;
    public static int textColorPrimary = 0xFFE8EAF0;
    public static int titleColor = 0xFFE8EAF0;
    public static int primaryTextColor = 0xFFE8EAF0;
    public static int userNameColor = 0xFFE8EAF0;
    public static int secondaryColor = 0xFFE8EAF0;
    // Secondary text colour.
    public static int subTextColor = 0xFF9AA0AB;
    /**
     * These follow subTextColor: 0xFF9AA0AB dark, 0xFF8A9099 light.
     */
    public static int TEXT_SECONDARY_COLOR = 0xFF9AA0AB;
    public static int colorTextSub = 0xFF9AA0AB;
    public static int colorTextSecondary = 0xFF9AA0AB;
    public static int textColorSecondary = 0xFF9AA0AB;
    public static int subtitleColor = 0xFF9AA0AB;
    public static int mutedColor = 0xFF9AA0AB;
    public static int userSubTextColor = 0xFF9AA0AB;
    // Accent colour.
    public static int accentColor = 0xFFFB7299;
    /**
     * The accent names, along with likedColor, come from ThemeColors.currentColor forced opaque.
     * They are not taken from the accent bits of the theme id.
     */
    public static int ACCENT_COLOR = 0xFFFB7299;
    public static int colorAccent = 0xFFFB7299;
    public static int themeColor = 0xFFFB7299;
    public static int glowColor = 0xFFFB7299;
    // Like button and error texts.
    public static int likedColor = 0xFFFB7299;
    /**
     * loadTheme sets this to the secondary text colour, so an unliked button matches the other
     * muted text.
     */
    public static int normalColor = 0xFF9AA0AB;
    /**
     * loadTheme never assigns this, so error text stays the same red in both themes.
     */
    public static int errorColor = 0xFFE5484D;
    // Dark or light; CARD_COLOR is read as the "dark" flag of the glass/card backgrounds.
    public static boolean darkMode = true;
    /**
     * Always equal to darkMode, because loadTheme assigns both in the same statement.
     */
    public static boolean CARD_COLOR = true;
    /**
     * The inverse of darkMode. applyWindowStyle reads it to choose dark status-bar icons.
     */
    public static boolean lightTheme = false;
    /** The effective theme mode: 1 light, 2 dark. */
    public static int themeMode = 2;
    /** Bumped each time the theme changes; screens compare it with a snapshot to recreate. */
    public static int themeVersion = 0;
    /** Dark flag and accent of the theme loaded last; -1 before the first load. */
    public static int loadedThemeId = -1;

    /** The start-up jobs of the main screen, run off the UI thread once the splash is gone. */
    public final class BackgroundJobs {
        /** The donation check: a confirmed donation reloads the home page and checks for updates. */
        public void runPrimary() {
            // Runs synchronously on the thread that calls runPrimary; nothing is posted to the
            // handler here.
            new StartupCheckRunnable(MainActivity.this).run();
        }

        /** Keeps the image disk cache under its size limit. */
        public void runSecondary() {
            ImageLoader.trimDiskCache();
        }
    }

    /**
     * A single instance per activity, built with the activity and reached through the outer
     * reference in its methods.
     */
    public final BackgroundJobs backgroundJobs = new BackgroundJobs();

    // One main-thread handler under the names callers use.
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * mainHandler and uiHandler are the same object as handler. Callbacks posted or removed
     * through any of the three names share one queue on the main looper.
     */
    public final Handler mainHandler = handler;
    public final Handler uiHandler = handler;

    // The page shown: 0 推荐, 1 动态, 4 我的 (one value under the three names callers read).
    public int currentTab = -1;
    /**
     * selectTab writes currentTab, pageState and currentPage in one statement. All three stay -1
     * only until onCreate's selectTab(0).
     */
    public int pageState = -1;
    public int currentPage = -1;
    /** Id of the newest hot-list request; older answers are dropped. */
    public int loadRequestId;
    public int requestPageSize;
    /** The home page's section: 0 recommendations, 2 the hot list. */
    public int section;
    /** Last page of "load more" asked for. */
    public int morePage;
    /**
     * Set by loadHomeData, loadHotList and refresh, and cleared only by finishLoading. While it is
     * set, refresh of the recommendations, load more and pull to refresh are refused, and an empty
     * list shows "加载中…".
     */
    public boolean loading;
    /**
     * Set while a load-more thread runs, so a second tap on the row cannot start another page.
     */
    public boolean loadingMore;
    /**
     * True from showSplash until finishSplash. onCreate reads it to decide whether to post
     * MainActivityRunnable now or leave the start-up jobs to finishSplash.
     */
    public boolean splashShown;
    /** The layout (two columns or one) the list was last built in; another one rebuilds it on resume. */
    public boolean listTwoColumn;
    /** The user id seen when the pages were last filled; a change reloads them on resume. */
    public String shownUid;
    /**
     * The themeVersion this instance was built with. onResume recreates the activity when the
     * current version differs.
     */
    public int themeSnapshot;

    /**
     * The home list in display order. After an empty answer it holds one placeholder item with an
     * empty id. refreshList and onItemClick treat that item as "no real content".
     */
    public ArrayList<MediaItem> items = new ArrayList<>();

    // Pull to refresh.
    public boolean pullArmed;
    /**
     * True from startRefresh until finishLoading. updateView shows the pull hint exactly while
     * this is set.
     */
    public boolean refreshing;
    public float touchStartY;
    /**
     * The floating "下拉刷新" pill over the home page, moved by updateView.
     */
    public TextView pullHintView;

    // Layout.
    public FrameLayout rootLayer;
    public FrameLayout pagesFrame;
    public View homePage;
    public FrameLayout feedPage;
    public View profilePage;
    /**
     * Built only on narrow screens. On a wide screen it stays null and tabRail is used instead, so
     * every use checks for null.
     */
    public AnimatedView navBar;
    public TabBarView tabRail;
    /**
     * Created lazily by showFeedPage and dropped by reload, so the next visit after a login change
     * builds a fresh view.
     */
    public UpFeedView upFeed;
    public LinearLayout listContainer;
    public TextView sectionTitle;
    public TextView loadMoreView;
    public View loginButton;
    /**
     * The note TextView of the 捐赠解锁 entry, taken as child 1 of the row that entry builds.
     */
    public TextView donateStateText;
    /**
     * expFill and expRest share the experience track by layout weight. setExpProgress keeps their
     * weights summing to 1.
     */
    public View expFill;
    public View expRest;

    // Navigation.
    public View[] navIcons;
    public TextView[] navLabels;
    public ScrollView scrollView;
    /**
     * The section header row with 换一批.
     */
    public View sectionAnchor;
    /**
     * The same TextView as userNameView, held under a second name.
     */
    public TextView accountNameText;

    // Profile page.
    public TextView userNameView;
    public TextView userSignView;
    public TextView userLevelView;
    public TextView userExpView;
    public TextView userVipView;
    public TextView userVideoCountView;
    public ImageView userAvatarView;
    public ImageView userBannerView;
    /**
     * Indexed 0 粉丝, 1 关注, 2 获赞, in the order buildProfilePage creates them. showProfile resets
     * each one to "-".
     */
    public TextView[] userStatViews;
    public String userMoney;
    public ViewGroup userVideoList;

    // ---- theme ----

    /**
     * Loads the theme from the settings into the statics (theme_mode: 0 follows the system, 1
     * light, 2 dark; the accent from ThemeColors), picks the matching platform theme (no action
     * bar; dialogs follow it) and paints the window background. The UI scale of the settings
     * (percent) sets the density every screen is built with.
     */
    public static void applyTheme(Activity activity) {
        // Runs first so that the window background and anything built later read the colours just
        // loaded.
        loadTheme(activity);
        try {
            Configuration c = activity.getResources().getConfiguration();
            android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            // densityDpi / 160 is the platform density, and the extra / 100 makes the setting a
            // percentage. At 440 dpi, a scale of 100 gives 2.75 and a scale of 120 gives 3.3. The
            // value is written into the DisplayMetrics of this activity's resources, so later dp()
            // calls read the scaled density.
            dm.density = c.densityDpi * SettingsStore.getUiScale(activity) / 16000f;
            // Keeps sp text in step with the UI scale while still honouring the system font scale.
            dm.scaledDensity = dm.density * c.fontScale;
            // Called from onCreate before setContentView, which is where setTheme has to run for
            // views and dialogs to pick up the chosen platform theme.
            activity.setTheme(darkMode ? android.R.style.Theme_Material_NoActionBar
                    : android.R.style.Theme_Material_Light_NoActionBar);
            // Paints the decor so no platform default colour shows before the content view draws.
            activity.getWindow().getDecorView().setBackgroundColor(backgroundColor);
        } catch (Throwable ignored) {
        }
    }

    /** applyTheme plus the status and navigation bar colours. */
    public static void applyWindowStyle(Activity activity) {
        applyTheme(activity);
        try {
            Window w = activity.getWindow();
            // Both system bars take the page background, so they blend into the content.
            w.setStatusBarColor(backgroundColor);
            w.setNavigationBarColor(backgroundColor);
            int flags = w.getDecorView().getSystemUiVisibility();
            // On a light theme the status-bar icons must be dark to stay readable. The flag is
            // cleared again when switching back to dark.
            if (lightTheme) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            else flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            w.getDecorView().setSystemUiVisibility(flags);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Only calls applyWindowStyle.
     */
    public static void d(Activity activity) {
        applyWindowStyle(activity);
    }

    /** The theme the settings ask for now: the dark flag in bit 24, the accent's RGB below. */
    public static int getThemeId(Context context) {
        // 0 follows the system night mode, 2 forces dark, and any other value means light.
        int mode = SettingsStore.getThemeMode(context);
        boolean dark = mode == 2 || (mode == 0 && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
        // Example: an accent of 0xFB7299 gives 0x1FB7299 in dark mode and 0x0FB7299 in light.
        // Because bit 24 sits above the RGB bits, the same accent in the two modes yields two
        // different ids.
        return (dark ? 0x1000000 : 0) | (SettingsStore.getAccentColor(context) & 0xFFFFFF);
    }

    /** Loads the theme from the settings and returns the theme version (bumped on a change). */
    public static int readThemeVersion(Context context) {
        // Loads the theme first, so a change saved in the settings bumps themeVersion before the
        // caller compares it with its snapshot.
        loadTheme(context);
        return themeVersion;
    }

    /**
     * Synchronized on the class so that loads from several screens or threads cannot interleave
     * the many static writes. It returns at once when the settings still give the id loaded last.
     */
    public static synchronized void loadTheme(Context context) {
        int id = getThemeId(context);
        if (id == loadedThemeId) return;
        // The first load, from -1, does not bump the version. Only a real change recreates screens
        // that were already built.
        if (loadedThemeId != -1) themeVersion++;
        loadedThemeId = id;
        // Fills ThemeColors.currentColor, which supplies the accent two lines below.
        ThemeColors.loadColor(context);
        boolean dark = (id & 0x1000000) != 0;
        // Sets alpha to 0xFF so the accent is always opaque, whatever alpha the stored colour had.
        int accent = ThemeColors.currentColor | 0xFF000000;
        int bg = dark ? 0xFF16181D : 0xFFF4F5F7;
        int card = dark ? 0xFF1F2229 : 0xFFFFFFFF;
        int text = dark ? 0xFFE8EAF0 : 0xFF18191C;
        int sub = dark ? 0xFF9AA0AB : 0xFF8A9099;
        backgroundColor = BACKGROUND_COLOR = bgColor = colorBackground = surfaceColor = bg;
        cardColor = colorCard = userCardColor = card;
        textColor = TEXT_PRIMARY_COLOR = colorText = textColorPrimary = titleColor = primaryTextColor = userNameColor = secondaryColor = text;
        subTextColor = TEXT_SECONDARY_COLOR = colorTextSub = colorTextSecondary = textColorSecondary = subtitleColor = mutedColor = userSubTextColor = sub;
        // likedColor is tied to the accent, so a liked button follows the chosen accent colour.
        accentColor = ACCENT_COLOR = colorAccent = themeColor = glowColor = likedColor = accent;
        normalColor = sub;
        darkMode = CARD_COLOR = dark;
        lightTheme = !dark;
        themeMode = dark ? 2 : 1;
        // Image placeholders are set here too, so empty covers fit the theme: 0xFF262A31 dark,
        // 0xFFE3E5E9 light.
        ImageLoader.placeholderColor = dark ? 0xFF262A31 : 0xFFE3E5E9;
    }

    /** A screen of at least 600 dp on its shorter side gets the vertical rail. */
    public static boolean isWideScreen(Context context) {
        // The smallest width does not change when the screen rotates, so a device keeps its
        // layout, rail or bottom bar, in both orientations.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Starts a screen with its title in the extra "title". */
    public static void openWithTitle(Context context, Class<?> cls, String title) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("title", title);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A video object of the recommendation, popular or space lists as a list item: id = bvid,
     * cover = the line under the title (uploader and plays), imageUrl = the cover picture.
     */
    public static MediaItem toMediaItem(JSONObject obj) {
        // Handles two JSON shapes. Recommendation and popular objects carry owner and stat;
        // space-list objects carry author and play directly.
        JSONObject owner = obj.optJSONObject("owner");
        JSONObject stat = obj.optJSONObject("stat");
        String author = owner != null ? owner.optString("name", "") : obj.optString("author", "");
        long play = stat != null ? stat.optLong("view", 0) : obj.optLong("play", 0);
        Object d = obj.opt("duration");
        // A numeric duration is used as it is. Otherwise the "length" text is parsed, so "3:25"
        // becomes 205 seconds.
        long duration = d instanceof Number ? ((Number) d).longValue() : parseLength(obj.optString("length", ""));
        String sub = author.isEmpty() ? "" : author;
        // Example: owner "A" with 12345 views gives "A · " followed by formatCount(12345) and
        // "播放". With no views the line is just the author, or empty.
        if (play > 0) sub = (sub.isEmpty() ? "" : sub + " · ") + MediaItem.formatCount(play) + "播放";
        // Falls back from pic to cover to "", so the image URL is never null.
        String pic = obj.optString("pic", obj.optString("cover", ""));
        MediaItem item = new MediaItem(obj.optString("bvid", ""), WebApiClient.stripHighlight(obj.optString("title", "")),
                sub, pic, play, 0f, duration);
        // Set after construction because onItemClick reads item.author as the user id for "up:"
        // entries.
        item.author = author;
        return item;
    }

    /**
     * Another name for toMediaItem.
     */
    public static MediaItem toVideoData(JSONObject obj) {
        return toMediaItem(obj);
    }

    /** "m:ss" or "h:mm:ss" as seconds; 0 when it isn't one. */
    public static long parseLength(String s) {
        long total = 0;
        try {
            // Each part shifts the total by 60 before adding: "1:02:03" gives (1×60+2)×60+3 =
            // 3723.
            for (String part : s.split(":")) total = total * 60 + Long.parseLong(part.trim());
        } catch (Throwable t) {
            // An empty string splits into one empty part, and parseLong throws on it, so "" and
            // any non-numeric text give 0.
            return 0;
        }
        return total;
    }

    /** True when every entry of arr with a bvid is already among the excluded items. */
    public static boolean isAllExcluded(JSONArray arr, ArrayList<MediaItem> excluded) {
        // With nothing to exclude the answer is false, so a first load is never treated as
        // repeating the list.
        if (excluded == null || excluded.isEmpty()) return false;
        HashSet<String> ids = new HashSet<>();
        for (MediaItem m : excluded) ids.add(m.id);
        for (int i = 0; i < arr.length(); i++) {
            JSONObject v = arr.optJSONObject(i);
            // Entries without a bvid are skipped. An array with no bvid entries at all therefore
            // returns true whenever excluded is non-empty.
            if (v == null || v.optString("bvid", "").isEmpty()) continue;
            if (!ids.contains(v.optString("bvid"))) return false;
        }
        return true;
    }

    // ---- life cycle ----

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any view is built. text(), pill() and dp() read the colours and the
        // scaled density that this call sets.
        applyWindowStyle(this);
        // Taken right after the theme load, so onResume recreates only when a later load bumps the
        // version.
        themeSnapshot = themeVersion;
        // Remembered so onResume can notice a login or logout that happened on another screen.
        shownUid = WebApiClient.getUserId();
        rootLayer = new FrameLayout(this);
        rootLayer.setBackgroundColor(backgroundColor);
        pagesFrame = new FrameLayout(this);
        homePage = buildHomePage();
        feedPage = new FrameLayout(this);
        profilePage = buildProfilePage();
        // All three pages stay attached; selectTab only switches their visibility, so a page keeps
        // its scroll position and content.
        pagesFrame.addView(homePage, new FrameLayout.LayoutParams(-1, -1));
        pagesFrame.addView(feedPage, new FrameLayout.LayoutParams(-1, -1));
        pagesFrame.addView(profilePage, new FrameLayout.LayoutParams(-1, -1));
        // On a wide screen a 72 dp rail sits beside the pages. refreshList subtracts the same 72
        // dp from the list width.
        if (isWideScreen(this)) {
            LinearLayout row = new LinearLayout(this);
            tabRail = new TabBarView(this, this);
            row.addView(tabRail, new LinearLayout.LayoutParams(dp(72), -1));
            row.addView(pagesFrame, new LinearLayout.LayoutParams(0, -1, 1));
            rootLayer.addView(row, new FrameLayout.LayoutParams(-1, -1));
        } else {
            rootLayer.addView(pagesFrame, new FrameLayout.LayoutParams(-1, -1));
            // The bar floats over the pages instead of pushing them up. The 96 dp bottom padding
            // on each scroll view is more than the bar's 58 + 18 dp, so the last rows can scroll
            // clear of it.
            rootLayer.addView(buildNavBar(), navBarParams());
        }
        // Adds the overlay before setContentView; being the last child of rootLayer, it covers the
        // pages.
        if (SettingsStore.isSplashEnabled(this)) showSplash();
        setContentView(rootLayer);
        // Selects the home page, which starts the first recommendation load because items is still
        // empty.
        selectTab(0);
        // Without a splash, MainActivityRunnable is posted right away; with one, finishSplash
        // starts the jobs later through runPending.
        if (!splashShown) handler.post(new MainActivityRunnable(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A theme change made elsewhere rebuilds the whole screen. The return keeps the rest from
        // running on an instance that is about to be replaced.
        if (themeSnapshot != readThemeVersion(this)) {
            recreate();
            return;
        }
        String uid = WebApiClient.getUserId();
        // TextUtils.equals also handles null, so logged out on both sides counts as no change,
        // while a logout (id to null) triggers a reload.
        if (!TextUtils.equals(uid, shownUid)) {
            shownUid = uid;
            handler.post(new MainLoginReloadTask(this));
        }
        // Rebuilds only when there is a list whose layout differs from the current two-column
        // setting.
        if (!items.isEmpty() && listTwoColumn != SettingsStore.isTwoColumn(this)) refreshList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the screen started with request code 4422 updates the donation note.
        if (requestCode == 4422) showDonateState();
    }

    @Override
    public void onBackPressed() {
        // Back from the feed or profile returns to the home page first; only back on the home page
        // leaves the activity.
        if (currentTab != 0) {
            selectTab(0);
            return;
        }
        super.onBackPressed();
    }

    // ---- splash ----

    /** The splash overlay: glow, logo, title and hint; MainIntroAnimator takes it away. */
    public void showSplash() {
        // Set before anything else, so onCreate sees that a splash is up and does not post
        // MainActivityRunnable.
        splashShown = true;
        FrameLayout splashFrame = new FrameLayout(this);
        splashFrame.setBackgroundColor(backgroundColor);
        // A clickable overlay takes all touches, so the pages underneath cannot be used through
        // the splash.
        splashFrame.setClickable(true);
        RadialGlowView glow = new RadialGlowView(this, this);
        // Starts fully transparent; FadeInTask, posted below, brings it in.
        glow.setAlpha(0f);
        splashFrame.addView(glow, new FrameLayout.LayoutParams(dp(280), dp(280), Gravity.CENTER));
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView logo = new ImageView(this);
        IconUtils.applyIcon(logo, "logo", accentColor);
        panel.addView(logo, new LinearLayout.LayoutParams(dp(72), dp(72)));
        TextView title = text(getString(R.string.app_name), 26, textColor);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(0, dp(14), 0, dp(6));
        panel.addView(title, new LinearLayout.LayoutParams(-2, -2));
        TextView hint = text("正在准备首页…", 13, subTextColor);
        panel.addView(hint, new LinearLayout.LayoutParams(-2, -2));
        splashFrame.addView(panel, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        rootLayer.addView(splashFrame, new FrameLayout.LayoutParams(-1, -1));
        handler.post(new FadeInTask(this, glow));
        // Runs 1200 ms later and receives every view it animates, including splashFrame and
        // rootLayer.
        handler.postDelayed(new MainIntroAnimator(this, logo, title, hint, panel,
                new DecelerateInterpolator(), splashFrame, rootLayer), 1200);
    }

    public void finishSplash() {
        // Makes finishSplash idempotent, so the start-up jobs start at most once per splash.
        if (!splashShown) return;
        splashShown = false;
        runPending();
    }

    /** Starts the start-up jobs that wait for the splash. */
    public void runPending() {
        // Each job gets its own named thread, so trimming the disk cache does not wait behind the
        // donation check.
        new Thread(new MainPrimaryJobTask(this), "main-startup").start();
        new Thread(new MainSecondaryJobTask(this), "main-trim").start();
    }

    // ---- navigation ----

    public View buildNavBar() {
        navBar = new AnimatedView(this);
        // The bar is given pagesFrame as its source view and the page ids from TAB_TYPES as its
        // levels.
        navBar.setSourceView(pagesFrame);
        navBar.setLevels(TabBarView.TAB_TYPES);
        navBar.setListener(new MainActivityCallback(this));
        LinearLayout row = new LinearLayout(this);
        // TAB_ICONS and TAB_TITLES are indexed by the same i, so they must have at least as many
        // entries as TAB_TYPES.
        int n = TabBarView.TAB_TYPES.length;
        navIcons = new View[n];
        navLabels = new TextView[n];
        for (int i = 0; i < n; i++) {
            LinearLayout item = new LinearLayout(this);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = IconUtils.createFitIconView(this, TabBarView.TAB_ICONS[i], subTextColor, 20);
            navIcons[i] = icon;
            item.addView(icon, new LinearLayout.LayoutParams(dp(20), dp(20)));
            navLabels[i] = text(TabBarView.TAB_TITLES[i], 10, subTextColor);
            item.addView(navLabels[i], new LinearLayout.LayoutParams(-2, -2));
            // Gets the array position i, not the page id; onNavItemClick converts the position
            // back.
            item.setOnClickListener(new MainTabAnimateClick(this, i));
            row.addView(item, new LinearLayout.LayoutParams(0, -1, 1));
        }
        navBar.addView(row, new FrameLayout.LayoutParams(-1, -1));
        return navBar;
    }

    public FrameLayout.LayoutParams navBarParams() {
        // 58 dp high and anchored to the bottom, inset 40 dp on each side and lifted 18 dp.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, dp(58), Gravity.BOTTOM);
        lp.leftMargin = lp.rightMargin = dp(40);
        lp.bottomMargin = dp(18);
        return lp;
    }

    /** Array position of a page id in TabBarView.TAB_TYPES, or -1. */
    public static int indexOfPage(int page) {
        // A linear search that turns a page id (0, 1, 4) into its position in TAB_TYPES. An id not
        // listed gives -1.
        for (int i = 0; i < TabBarView.TAB_TYPES.length; i++) if (TabBarView.TAB_TYPES[i] == page) return i;
        return -1;
    }

    @Override
    public void onTabSelected(int position) {
        // Converts the rail's position into a page id. Unlike onNavItemClick there is no bounds
        // check here, so the position must be valid.
        selectTab(TabBarView.TAB_TYPES[position]);
    }

    public void onNavIconClick(int index) {
        onNavItemClick(index);
    }

    public void onNavItemClick(int index) {
        // Out-of-range positions are ignored.
        if (index >= 0 && index < TabBarView.TAB_TYPES.length) selectTab(TabBarView.TAB_TYPES[index]);
    }

    /** Shows page 0, 1 or 4 and loads what it shows. */
    public void selectTab(int page) {
        int index = indexOfPage(page);
        // A page id not listed in TAB_TYPES returns before any state changes.
        if (index < 0) return;
        currentTab = pageState = currentPage = page;
        homePage.setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        feedPage.setVisibility(page == 1 ? View.VISIBLE : View.GONE);
        profilePage.setVisibility(page == 4 ? View.VISIBLE : View.GONE);
        // Exactly one of navBar and tabRail exists, depending on the screen width chosen in
        // onCreate.
        if (navBar != null) {
            navBar.animateTo(index, true);
            for (int i = 0; i < navLabels.length; i++) {
                int c = i == index ? accentColor : subTextColor;
                navLabels[i].setTextColor(c);
                ((ImageView) navIcons[i]).setColorFilter(c);
            }
        }
        if (tabRail != null) tabRail.setSelectedTab(page);
        // The home list loads only the first time, when it is empty and idle; later returns keep
        // what is shown.
        if (page == 0 && items.isEmpty() && !loading) loadHomeData();
        // The feed and the profile are refreshed on every visit to their page.
        if (page == 1) showFeedPage();
        if (page == 4) showProfile();
    }

    // The segmented bar reports the page under the finger while dragging and on release.
    public void onPlayerTap() {
        // The three bar callbacks: the bar goes inactive on a tap, becomes active during a drag,
        // and the level it reports is the page id handed to selectTab.
        if (navBar != null) navBar.setActive(false);
    }

    public void onVolumeGesture(int level) {
        selectTab(level);
    }

    public void onSeekGesture(int level) {
        if (navBar != null) navBar.setActive(true);
    }

    // ---- home page ----

    public View buildHomePage() {
        TouchInterceptLayout page = new TouchInterceptLayout(this);
        page.listener = new MainTouchListener(this);
        scrollView = new ScrollView(this);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setClipToPadding(false);
        // With clipToPadding off, the content scrolls through the 96 dp bottom padding, which
        // keeps the last card reachable above the floating bar.
        scrollView.setPadding(0, 0, 0, dp(96));
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(dp(12), dp(10), dp(12), 0);

        // Top bar: title, search box, menu.
        LinearLayout top = new LinearLayout(this);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = text(getString(R.string.app_name), 20, textColor);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        top.addView(title, new LinearLayout.LayoutParams(-2, -2));
        LinearLayout search = new LinearLayout(this);
        search.setGravity(Gravity.CENTER_VERTICAL);
        search.setPadding(dp(12), 0, dp(12), 0);
        // The search box takes its dark or light card style from darkMode as it is at build time.
        search.setBackground(DrawableFactory.createCardBackground(darkMode, 18, this));
        search.addView(IconUtils.createFitIconView(this, "g_search", subTextColor, 14), new LinearLayout.LayoutParams(dp(14), dp(14)));
        TextView searchHint = text("搜索视频、UP主", 13, subTextColor);
        searchHint.setPadding(dp(8), 0, 0, 0);
        search.addView(searchHint, new LinearLayout.LayoutParams(-2, -2));
        search.setOnClickListener(new MainSearchClickListener(this));
        LinearLayout.LayoutParams searchLp = new LinearLayout.LayoutParams(0, dp(36), 1);
        searchLp.leftMargin = searchLp.rightMargin = dp(12);
        top.addView(search, searchLp);
        View more = IconUtils.createFitIconView(this, "more", textColor, 22);
        more.setContentDescription("菜单");
        more.setOnClickListener(new MainClickListener(this));
        // A long press on the menu button uses the same listener as a long press on the settings
        // entry.
        more.setOnLongClickListener(new MainSettingsLongClickListener(this));
        top.addView(more, new LinearLayout.LayoutParams(dp(26), dp(26)));
        column.addView(top, new LinearLayout.LayoutParams(-1, dp(48)));

        // Shortcut rows: the home sections, then the other screens.
        LinearLayout row1 = new LinearLayout(this);
        // The four section shortcuts pass 0–3 to MainTabSelectClick; 分区 and the second row open
        // other screens.
        row1.addView(shortcut("推荐", "g_home", new MainTabSelectClick(this, 0)), cell());
        row1.addView(shortcut("动态", "g_dynamic", new MainTabSelectClick(this, 1)), cell());
        row1.addView(shortcut("热门", "hot", new MainTabSelectClick(this, 2)), cell());
        row1.addView(shortcut("收藏", "fav", new MainTabSelectClick(this, 3)), cell());
        row1.addView(shortcut("分区", "zone", new ZoneOpenClick(this)), cell());
        LinearLayout row2 = new LinearLayout(this);
        row2.addView(shortcut("直播", "live", new ScreenOpenClick(this, LiveActivity.class)), cell());
        row2.addView(shortcut("小说吧 · 音乐吧", "novel", new NovelEntryClick(this)), cell());
        row2.addView(shortcut("音乐", "music", new ScreenOpenClick(this, MusicActivity.class)), cell());
        row2.addView(shortcut("游戏", "game", new ScreenOpenClick(this, GameActivity.class)), cell());
        row2.addView(shortcut("联机", "lan", new ScreenOpenClick(this, GameLanActivity.class)), cell());
        row2.addView(shortcut("跳一跳", "game", new ScreenOpenClick(this, JumpActivity.class)), cell());
        column.addView(row1, new LinearLayout.LayoutParams(-1, -2));
        column.addView(row2, new LinearLayout.LayoutParams(-1, -2));

        // Section header with 换一批; the anchor the 热门 shortcut scrolls to.
        LinearLayout header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(dp(4), dp(14), dp(4), dp(10));
        sectionTitle = text("推荐视频", 16, textColor);
        sectionTitle.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(sectionTitle, new LinearLayout.LayoutParams(0, -2, 1));
        TextView shuffle = text("换一批", 13, accentColor);
        shuffle.setPadding(dp(10), dp(4), dp(4), dp(4));
        shuffle.setOnClickListener(new MainActionClickListener(this));
        header.addView(shuffle, new LinearLayout.LayoutParams(-2, -2));
        // The header doubles as the scroll target for the 热门 shortcut.
        sectionAnchor = header;
        column.addView(header, new LinearLayout.LayoutParams(-1, -2));

        listContainer = new LinearLayout(this);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        column.addView(listContainer, new LinearLayout.LayoutParams(-1, -2));
        loadMoreView = text("加载更多", 13, subTextColor);
        loadMoreView.setGravity(Gravity.CENTER);
        loadMoreView.setPadding(0, dp(14), 0, dp(14));
        // Hidden at first; refreshList shows it only for the recommendations with real items.
        loadMoreView.setVisibility(View.GONE);
        loadMoreView.setOnClickListener(new MainLoadMoreClickListener(this));
        column.addView(loadMoreView, new LinearLayout.LayoutParams(-1, -2));
        scrollView.addView(column, new FrameLayout.LayoutParams(-1, -2));
        page.addView(scrollView, new FrameLayout.LayoutParams(-1, -1));

        pullHintView = text("下拉刷新", 12, textColor);
        pullHintView.setGravity(Gravity.CENTER);
        pullHintView.setPadding(dp(14), dp(6), dp(14), dp(6));
        pullHintView.setBackground(DrawableFactory.createGlassBackground(darkMode, 14, this));
        // Starts invisible and 40 dp above its spot; updateView slides it in and out.
        pullHintView.setAlpha(0f);
        pullHintView.setTranslationY(-dp(40));
        FrameLayout.LayoutParams hintLp = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        hintLp.topMargin = dp(8);
        page.addView(pullHintView, hintLp);
        return page;
    }

    /**
     * Width 0 with weight 1, so cells split a row evenly: five in the first shortcut row, six in
     * the second.
     */
    public LinearLayout.LayoutParams cell() {
        return new LinearLayout.LayoutParams(0, -2, 1);
    }

    public View shortcut(String label, String icon, View.OnClickListener click) {
        LinearLayout item = new LinearLayout(this);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding(0, dp(8), 0, dp(6));
        item.addView(IconUtils.createFitIconView(this, icon, accentColor, 24), new LinearLayout.LayoutParams(dp(24), dp(24)));
        TextView t = text(label, 11, textColor);
        t.setGravity(Gravity.CENTER);
        // Two lines let the long "小说吧 · 音乐吧" label wrap instead of being cut.
        t.setMaxLines(2);
        t.setPadding(0, dp(4), 0, 0);
        item.addView(t, new LinearLayout.LayoutParams(-1, -2));
        item.setOnClickListener(click);
        return item;
    }

    /** Loads the recommendations into the home page (section 0). */
    public void loadHomeData() {
        section = 0;
        // Bumping the id makes a hot-list answer still in flight stale, so it cannot overwrite the
        // recommendations.
        loadRequestId++;
        sectionTitle.setText("推荐视频");
        loading = true;
        morePage = 0;
        // Old items stay on screen until the answer arrives. Only an empty list is redrawn now, to
        // show "加载中…".
        if (items.isEmpty()) refreshList();
        // Hands the worker a copy of the current items, so UI-thread changes to items cannot reach
        // it. false here; refresh passes true for a new seed.
        new Thread(new MainRecommendLoadTask(this, new ArrayList<>(items), false), "main-rcmd").start();
    }

    /** Loads the hot list into the home page (section 2). */
    public void loadHotList() {
        section = 2;
        sectionTitle.setText("热门");
        loading = true;
        // Unlike the recommendations, the hot list clears at once and shows "加载中…" until its
        // answer arrives.
        items.clear();
        refreshList();
        // The pre-incremented id goes with the request, so only the newest hot answer is used.
        new Thread(new RandomJsonLoadTask(this, ++loadRequestId), "main-hot").start();
    }

    public void setSelectedSection(int s) {
        // Choosing the section already shown with content does nothing. 2 loads the hot list; any
        // other value, 3 included, loads the recommendations.
        if (s == section && !items.isEmpty()) return;
        if (s == 2) loadHotList();
        else loadHomeData();
    }

    /** 换一批: another set of the current section. */
    public void onActionButtonClick() {
        refresh();
    }

    /** The load-more row. */
    public void onSecondaryButtonClick() {
        // Load more works only for the recommendations, when nothing is loading and the list is
        // not empty.
        if (section != 0 || loading || loadingMore || items.isEmpty()) return;
        loadingMore = true;
        loadMoreView.setText("加载中…");
        // morePage is pre-incremented, so the first load more asks for page 1; showItems and
        // loadHomeData reset it to 0.
        new Thread(new FollowListLoader(this, ++morePage), "main-more").start();
    }

    /** The menu button. */
    public void handleButtonClick() {
        // The fourth item reads "刷新资料" on the profile page and "刷新" elsewhere.
        new AlertDialog.Builder(this)
                .setItems(new String[]{"设置", "消息", "崩溃日志", currentTab == 4 ? "刷新资料" : "刷新"},
                        new MainMenuDialogListener(this))
                .show();
    }

    /** A new set for the home page: recommendations with a new seed, or another hot page. */
    public void refresh() {
        if (section == 2) {
            // The hot list reloads even while a load runs, because its new request id drops the
            // older answer.
            loadHotList();
            return;
        }
        // A recommendation refresh is ignored while any load is running.
        if (loading) return;
        loading = true;
        new Thread(new MainRecommendLoadTask(this, new ArrayList<>(items), true), "main-rcmd").start();
    }

    /** Refreshes the page shown (menu "刷新"). */
    public void refreshContent() {
        if (currentTab == 0) refresh();
        else if (currentTab == 1) {
            // The feed reloads its content first; showFeedPage then also fetches the follow list
            // again.
            if (upFeed != null) upFeed.load(true);
            showFeedPage();
        } else if (currentTab == 4) showProfile();
    }

    /** Reloads the pages after the login state changed. */
    public void reload() {
        if (upFeed != null) {
            // Drops the old feed view so the next showFeedPage builds one for the new account. The
            // home list is not touched here.
            feedPage.removeAllViews();
            upFeed = null;
        }
        if (currentTab == 1) showFeedPage();
        if (currentTab == 4) showProfile();
    }

    /** The pull gesture was released far enough. */
    public void startRefresh() {
        refreshing = true;
        updateView();
        // The hint shows at once, and the real refresh starts 250 ms later, after the 150 ms show
        // animation has finished.
        handler.postDelayed(new MainRefreshRunnable(this), 250);
    }

    public boolean canPullToRefresh() {
        // Pull to refresh is allowed only on the home page, when idle and scrolled to the very
        // top.
        return currentTab == 0 && !loading && scrollView != null && scrollView.getScrollY() == 0;
    }

    /** Puts the pull hint where the refresh state wants it. */
    public void updateView() {
        if (pullHintView == null) return;
        // Cancels any running hint animation so a show and a hide cannot run at the same time.
        pullHintView.animate().cancel();
        if (refreshing) {
            pullHintView.setText("正在刷新…");
            pullHintView.animate().translationY(0).alpha(1f).setDuration(150).start();
        } else {
            pullHintView.animate().translationY(-dp(40)).alpha(0f).setDuration(200).start();
        }
    }

    /** Recommendations arrived (MainRecommendShowTask); answers for a section no longer shown are dropped. */
    public void showItems(ArrayList<MediaItem> list, String emptyText) {
        // Drops recommendations that arrive after the user switched to the hot list.
        if (section != 0) return;
        items.clear();
        items.addAll(list);
        // An empty answer becomes one placeholder row with an empty id and emptyText as its title.
        // refreshList then hides load more, and taps on it are ignored.
        if (items.isEmpty()) items.add(new MediaItem("", emptyText, "", null));
        morePage = 0;
        refreshList();
        // A new set starts at the top of the list.
        if (scrollView != null) scrollView.scrollTo(0, 0);
    }

    public void finishLoading() {
        // Clears both loading flags and any pull-refresh state, and resets the load-more label,
        // whichever load just finished.
        loading = false;
        loadingMore = false;
        if (refreshing) {
            refreshing = false;
            updateView();
        }
        if (loadMoreView != null) loadMoreView.setText("加载更多");
    }

    public void notifyDataChanged() {
        refreshList();
    }

    /** Rebuilds the home list from items (grid or rows as the settings say). */
    public void refreshList() {
        // Null until buildHomePage runs, so an early notify does nothing.
        if (listContainer == null) return;
        listContainer.removeAllViews();
        if (items.isEmpty()) {
            // The empty text depends on the loading flag: "加载中…" while a load runs, "没有内容"
            // otherwise.
            listContainer.addView(createHintView(loading ? "加载中…" : "没有内容"));
            loadMoreView.setVisibility(View.GONE);
            return;
        }
        boolean wide = isWideScreen(this);
        // The list width excludes the 72 dp rail on wide screens, so the adapter sizes cards to
        // the space they really have.
        int width = getResources().getDisplayMetrics().widthPixels - (wide ? dp(72) : 0);
        // Recorded so onResume can tell whether the setting changed since this build.
        listTwoColumn = SettingsStore.isTwoColumn(this);
        VideoListAdapter adapter = new VideoListAdapter(this, items, listTwoColumn,
                wide ? 4 : 2, width, this);
        // Builds every row up front with no recycling (convertView is null), so the time grows
        // with the number of items.
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, listContainer);
            // Only row mode needs a listener here; grid cards report taps through onItemClick.
            if (!adapter.grid) {
                MediaItem item = items.get(i);
                if (!item.isIdEmpty()) v.setOnClickListener(new OpenPlayClickListener(this, item.id, item.title));
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            lp.bottomMargin = dp(10);
            listContainer.addView(v, lp);
        }
        // The first item decides: a placeholder, which has an empty id, hides load more.
        boolean real = !items.get(0).isIdEmpty();
        loadMoreView.setVisibility(section == 0 && real ? View.VISIBLE : View.GONE);
    }

    /** A tap on a grid card or a follow-list entry. */
    @Override
    public void onItemClick(MediaItem item) {
        if (item == null || item.isIdEmpty()) return;
        MainNavigator nav = new MainNavigator(this);
        // Ids starting with "up:" open a user page; for those, author holds the user id and title
        // the name.
        if (item.id.startsWith("up:")) nav.openUserPage(item.author, item.title);
        else nav.openVideoPage(item.id, item.title);
    }

    // ---- page 1: the follow feed ----

    public void showFeedPage() {
        // Built once and kept until reload drops it.
        if (upFeed == null) {
            upFeed = new UpFeedView(this, this);
            feedPage.addView(upFeed, new FrameLayout.LayoutParams(-1, -1));
        }
        upFeed.refreshIfStale();
        // The follow list is fetched only when logged in, on a new thread each time the page is
        // shown.
        if (WebApiClient.getUserId() != null) new Thread(new FetchRecommendTask(this), "main-follow").start();
    }

    /** The follow list arrived (FollowListUpdater): it fills the feed's uploader column. */
    public void showFollowError(ArrayList list, String msg) {
        if (upFeed == null) return;
        // An empty list shows msg as the feed's status.
        if (list.isEmpty()) {
            upFeed.showStatus(msg);
            return;
        }
        try {
            JSONArray ups = new JSONArray();
            for (Object o : list) {
                MediaItem m = (MediaItem) o;
                // Turns each entry back into a JSON uploader: author goes to mid, title to uname
                // and imageUrl to face.
                ups.put(new JSONObject().put("mid", m.author).put("uname", m.title).put("face", m.imageUrl));
            }
            upFeed.showUpAvatars(ups);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void open(String title, String cover) {
        // Starts a search with title as the keyword.
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("keyword", title);
        startActivity(intent);
    }

    @Override
    public void onItemClick(String bvid, int page) {
        // Opens the video with an empty title.
        new MainNavigator(this).openVideoPage(bvid, "");
    }

    // ---- page 4: the profile ----

    public View buildProfilePage() {
        ScrollView scroll = new ScrollView(this);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.setClipToPadding(false);
        // The same 96 dp bottom padding as the home page, to clear the floating bar.
        scroll.setPadding(0, 0, 0, dp(96));
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);

        FrameLayout head = new FrameLayout(this);
        userBannerView = new ImageView(this);
        userBannerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        userBannerView.setBackgroundColor(ImageLoader.getPlaceholderColor());
        // The banner is drawn at 55% opacity behind the header icons.
        userBannerView.setAlpha(0.55f);
        head.addView(userBannerView, new FrameLayout.LayoutParams(-1, dp(130)));
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        bar.setPadding(dp(12), dp(10), dp(12), 0);
        View msg = IconUtils.createFitIconView(this, "msg", textColor, 22);
        msg.setContentDescription("消息");
        msg.setOnClickListener(new OpenMsgListener(this));
        bar.addView(msg, new LinearLayout.LayoutParams(dp(24), dp(24)));
        View more = IconUtils.createFitIconView(this, "more", textColor, 22);
        more.setContentDescription("更多");
        more.setOnClickListener(new MainClickListener(this));
        LinearLayout.LayoutParams moreLp = new LinearLayout.LayoutParams(dp(24), dp(24));
        moreLp.leftMargin = dp(16);
        bar.addView(more, moreLp);
        head.addView(bar, new FrameLayout.LayoutParams(-1, -2));
        column.addView(head, new LinearLayout.LayoutParams(-1, -2));

        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dp(16), dp(14), dp(16), dp(14));
        card.setBackground(DrawableFactory.createCardBackground(darkMode, 14, this));
        LinearLayout who = new LinearLayout(this);
        who.setGravity(Gravity.CENTER_VERTICAL);
        userAvatarView = new ImageView(this);
        userAvatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        userAvatarView.setBackgroundColor(ImageLoader.getPlaceholderColor());
        userAvatarView.setClipToOutline(true);
        // The avatar is clipped to a circle using the feed's outline provider.
        userAvatarView.setOutlineProvider(UpFeedView.CIRCLE_OUTLINE);
        who.addView(userAvatarView, new LinearLayout.LayoutParams(dp(64), dp(64)));
        LinearLayout names = new LinearLayout(this);
        names.setOrientation(LinearLayout.VERTICAL);
        names.setPadding(dp(14), 0, 0, 0);
        userNameView = text("", 18, textColor);
        userNameView.setTypeface(Typeface.DEFAULT_BOLD);
        accountNameText = userNameView;
        names.addView(userNameView, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout badges = new LinearLayout(this);
        badges.setGravity(Gravity.CENTER_VERTICAL);
        userLevelView = text("LV0", 11, accentColor);
        userLevelView.setTypeface(Typeface.DEFAULT_BOLD);
        badges.addView(userLevelView, new LinearLayout.LayoutParams(-2, -2));
        userVipView = text("", 11, 0xFFFFFFFF);
        userVipView.setPadding(dp(6), dp(1), dp(6), dp(1));
        userVipView.setBackground(pill(accentColor));
        userVipView.setVisibility(View.GONE);
        LinearLayout.LayoutParams vipLp = new LinearLayout.LayoutParams(-2, -2);
        vipLp.leftMargin = dp(8);
        badges.addView(userVipView, vipLp);
        names.addView(badges, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout exp = new LinearLayout(this);
        exp.setGravity(Gravity.CENTER_VERTICAL);
        exp.setPadding(0, dp(6), 0, 0);
        LinearLayout track = new LinearLayout(this);
        track.setBackground(pill(darkMode ? 0xFF2A2E37 : 0xFFE3E5E9));
        expFill = new View(this);
        expFill.setBackground(pill(accentColor));
        expRest = new View(this);
        // Weights 0 and 1 show an empty bar. setExpProgress(0.3f) gives 0.3 and 0.7, filling 30%
        // of the track.
        track.addView(expFill, new LinearLayout.LayoutParams(0, -1, 0f));
        track.addView(expRest, new LinearLayout.LayoutParams(0, -1, 1f));
        exp.addView(track, new LinearLayout.LayoutParams(0, dp(4), 1));
        userExpView = text("", 10, subTextColor);
        userExpView.setPadding(dp(8), 0, 0, 0);
        exp.addView(userExpView, new LinearLayout.LayoutParams(-2, -2));
        names.addView(exp, new LinearLayout.LayoutParams(-1, -2));
        who.addView(names, new LinearLayout.LayoutParams(0, -2, 1));
        card.addView(who, new LinearLayout.LayoutParams(-1, -2));
        userSignView = text("", 12, subTextColor);
        userSignView.setPadding(0, dp(10), 0, 0);
        card.addView(userSignView, new LinearLayout.LayoutParams(-1, -2));
        TextView login = text("登录 B 站账号", 14, 0xFFFFFFFF);
        login.setGravity(Gravity.CENTER);
        login.setTypeface(Typeface.DEFAULT_BOLD);
        login.setBackground(pill(accentColor));
        login.setOnClickListener(new LoginPromptClickListener(this));
        loginButton = login;
        LinearLayout.LayoutParams loginLp = new LinearLayout.LayoutParams(-1, dp(40));
        loginLp.topMargin = dp(12);
        card.addView(login, loginLp);
        LinearLayout stats = new LinearLayout(this);
        stats.setPadding(0, dp(12), 0, 0);
        String[] statNames = {"粉丝", "关注", "获赞"};
        userStatViews = new TextView[3];
        // The stat columns are built in the order 粉丝, 关注, 获赞; after the loop only the 关注 column
        // gets a click listener.
        for (int i = 0; i < 3; i++) {
            LinearLayout s = new LinearLayout(this);
            s.setOrientation(LinearLayout.VERTICAL);
            s.setGravity(Gravity.CENTER_HORIZONTAL);
            userStatViews[i] = text("-", 16, textColor);
            userStatViews[i].setTypeface(Typeface.DEFAULT_BOLD);
            s.addView(userStatViews[i], new LinearLayout.LayoutParams(-2, -2));
            s.addView(text(statNames[i], 11, subTextColor), new LinearLayout.LayoutParams(-2, -2));
            stats.addView(s, cell());
        }
        ((View) userStatViews[1].getParent()).setOnClickListener(new RelationOpenClick(this));
        card.addView(stats, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(-1, -2);
        cardLp.leftMargin = cardLp.rightMargin = dp(12);
        // The negative margin pulls the card 48 dp up over the 130 dp banner.
        cardLp.topMargin = -dp(48);
        column.addView(card, cardLp);

        LinearLayout entries = new LinearLayout(this);
        entries.setOrientation(LinearLayout.VERTICAL);
        entries.setBackground(DrawableFactory.createCardBackground(darkMode, 14, this));
        entries.addView(entry("我的消息", null, new MainTabClickListener(this, "msg")));
        entries.addView(entry("我的收藏", null, new MainTabClickListener(this, "fav")));
        entries.addView(entry("稍后再看", null, new MainTabClickListener(this, "later")));
        entries.addView(entry("历史记录", null, new MainTabClickListener(this, "history")));
        entries.addView(entry("离线缓存", null, new MainTabClickListener(this, "cache")));
        entries.addView(entry("我的空间", "浏览器打开", new BilibiliSpaceClickListener(this)));
        entries.addView(entry("我的投稿", "浏览器打开", new SpaceOpenClick(this)));
        View donate = entry("捐赠解锁", "", new MainDonateClickListener(this));
        // entry adds the label first and the note second, so child 1 is the note. Its empty text
        // is filled in by showDonateState.
        donateStateText = (TextView) ((ViewGroup) donate).getChildAt(1);
        entries.addView(donate);
        entries.addView(entry("崩溃日志", null, new CrashLogClickListener(this)));
        View settings = entry("设置", null, new OpenSettingsClickListener(this));
        // The settings entry also answers a long press, as the home menu button does.
        settings.setOnLongClickListener(new MainSettingsLongClickListener(this));
        entries.addView(settings);
        LinearLayout.LayoutParams entriesLp = new LinearLayout.LayoutParams(-1, -2);
        entriesLp.leftMargin = entriesLp.rightMargin = dp(12);
        entriesLp.topMargin = dp(12);
        column.addView(entries, entriesLp);

        userVideoCountView = text("视频", 15, textColor);
        userVideoCountView.setTypeface(Typeface.DEFAULT_BOLD);
        userVideoCountView.setPadding(dp(16), dp(16), dp(16), dp(8));
        column.addView(userVideoCountView, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout videos = new LinearLayout(this);
        videos.setOrientation(LinearLayout.VERTICAL);
        videos.setPadding(dp(12), 0, dp(12), 0);
        userVideoList = videos;
        column.addView(videos, new LinearLayout.LayoutParams(-1, -2));
        scroll.addView(column, new FrameLayout.LayoutParams(-1, -2));
        return scroll;
    }

    public View entry(String label, String note, View.OnClickListener click) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(16), 0, dp(16), 0);
        row.setMinimumHeight(dp(46));
        row.addView(text(label, 14, textColor), new LinearLayout.LayoutParams(0, -2, 1));
        // A null note shows a "›" chevron; an empty note leaves the right side blank.
        row.addView(text(note == null ? "›" : note, 12, subTextColor), new LinearLayout.LayoutParams(-2, -2));
        row.setOnClickListener(click);
        return row;
    }

    /** Fills page 4: the logged-in user's card, stats and videos, or the login prompt. */
    public void showProfile() {
        // Everything is reset before loading, so data from a previous account or visit cannot stay
        // on screen.
        showDonateState();
        String uid = WebApiClient.getUserId();
        userVideoList.removeAllViews();
        expFill.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 0f));
        userAvatarView.setImageBitmap(null);
        userBannerView.setImageBitmap(null);
        userVipView.setVisibility(View.GONE);
        userExpView.setText("");
        for (TextView t : userStatViews) t.setText("-");
        // A null user id means logged out: the placeholders and the login button are shown.
        if (uid == null) {
            userNameView.setText("未登录");
            userSignView.setText("登录后查看个人资料、关注动态、收藏与历史");
            userLevelView.setText("LV0");
            userVideoCountView.setText("视频");
            loginButton.setVisibility(View.VISIBLE);
            userVideoList.addView(createHintView("登录后显示你的投稿"));
            return;
        }
        loginButton.setVisibility(View.GONE);
        userNameView.setText("UID " + uid);
        userSignView.setText("加载中…");
        // Only the id is shown until MainProfileLoader fills in the rest from its thread.
        new Thread(new MainProfileLoader(this, uid), "main-profile").start();
    }

    public View createHintView(String text) {
        TextView t = text(text, 13, subTextColor);
        t.setGravity(Gravity.CENTER);
        t.setPadding(dp(20), dp(28), dp(20), dp(28));
        return t;
    }

    public void setExpProgress(float progress) {
        // Clamps to 0..1, so 1.4 fills the whole bar and -0.2 leaves it empty.
        float p = Math.max(0f, Math.min(1f, progress));
        expFill.setLayoutParams(new LinearLayout.LayoutParams(0, -1, p));
        expRest.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1f - p));
    }

    /** The user's own videos on page 4, one row each; a tap plays it. */
    public void showUserVideos(JSONArray videos) {
        userVideoList.removeAllViews();
        // The cover size is computed once for all rows.
        int w = VideoGridAdapter.coverWidthPx(this), h = VideoGridAdapter.coverHeightPx(this);
        for (int i = 0; i < videos.length(); i++) {
            JSONObject v = videos.optJSONObject(i);
            // Entries without a bvid are skipped, since they could not be played.
            if (v == null || v.optString("bvid", "").isEmpty()) continue;
            MediaItem item = toMediaItem(v);
            VideoCardView row = new VideoCardView(this);
            row.title.setText(item.title);
            String length = v.optString("length", "");
            // Play count first, then " · " and the length when the object has one.
            row.subtitle.setText(MediaItem.formatCount(item.playCount) + "播放" + (length.isEmpty() ? "" : " · " + length));
            // A null URL leaves the cover as it is, without loading an image.
            String url = item.getImage480Url();
            if (url != null) ImageLoader.display(row.cover, url, w, h);
            row.setOnClickListener(new OpenPlayClickListener(this, item.id, item.title));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            lp.bottomMargin = dp(8);
            userVideoList.addView(row, lp);
        }
    }

    // ---- login and the donation gate ----

    public void promptLogin() {
        showLoginPrompt();
    }

    /**
     * Asks how to log in; either way the donation server is asked first (UiDispatchTask), and
     * only a confirmed donation (or, offline, a confirmed unexpired record) opens the login screen.
     */
    public void showLoginPrompt() {
        // Both login buttons route through LoginGateListener, which calls retry; 取消 passes a null
        // listener and only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("登录 B 站账号")
                .setMessage("登录后可以看到关注动态、收藏、历史和消息。\n登录前会先向服务端确认捐赠状态。")
                .setPositiveButton("扫码登录", new LoginGateListener(this, LoginActivity.class))
                .setNeutralButton("网页登录", new LoginGateListener(this, WebQrLoginActivity.class))
                .setNegativeButton("取消", null)
                .show();
    }

    /** Runs task behind the donation gate: the check runs off the UI thread. */
    public void retry(Runnable task) {
        // UiDispatchTask gets this activity and the task; LoginGateListener passes itself as the
        // task.
        new Thread(new UiDispatchTask(this, task), "donate-check").start();
    }

    public boolean isUnlocked() {
        // Asks DonateUtils.isTrialActive for the local state; nothing here contacts the donation
        // server.
        return DonateUtils.isTrialActive(this);
    }

    public void showUnlockedState() {
        showDonateState();
    }

    public void showDonateState() {
        // Null before the profile page is built, in which case nothing is shown.
        if (donateStateText != null) donateStateText.setText(isUnlocked() ? "已解锁" : "未解锁");
    }

    public void showActivationDialog() {
        new AlertDialog.Builder(this)
                .setTitle("本机尚未激活")
                .setMessage("服务端没有本机的捐赠开通记录，登录前需先捐赠解锁。\n请在捐赠页捐赠，并复制开通号发给作者完成激活。")
                .setPositiveButton("去激活", new OpenDonateActivateListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

    // ---- updates ----

    /** Asks the app's server for a newer version; a dialog tells when there is one. */
    public void checkForUpdates() {
        // The check runs on its own named thread, off the UI thread.
        new Thread(new UpdateCheckTask(this), "update-check").start();
    }

    // ---- helpers ----

    public TextView text(String s, float sp, int color) {
        TextView t = new TextView(this);
        t.setText(s);
        // The size is in sp, so it follows the scaledDensity that applyTheme set.
        t.setTextSize(sp);
        t.setTextColor(color);
        return t;
    }

    public GradientDrawable pill(int color) {
        GradientDrawable g = new GradientDrawable();
        g.setColor(color);
        // Each call makes a new drawable with a 20 dp corner radius, fully round on the short
        // views it backs.
        g.setCornerRadius(dp(20));
        return g;
    }

    public int dp(float value) {
        // Rounds to the nearest pixel. At density 2.75, dp(58) is 159.5 + 0.5, giving 160.
        return (int) (getResources().getDisplayMetrics().density * value + 0.5f);
    }

    public int dpToPx(int value) {
        // Another name for dp.
        return dp(value);
    }
}
