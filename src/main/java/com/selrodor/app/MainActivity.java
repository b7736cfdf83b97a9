/*
 * The launcher screen: a splash overlay, then three pages (推荐 home feed, 动态 followed uploaders,
 * 我的 own profile) switched by a segmented bar. It also holds the theme colours as statics that
 * every other screen reads, one value under each name those screens use.
 */
package com.selrodor.app;

// MEMBERS-ONLY

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.MediaItem;

public class MainActivity extends Activity {
    // Background colour (dark default).
    public static int backgroundColor = 0xFF16181D;
    public static int BACKGROUND_COLOR = 0xFF16181D;
    public static int bgColor = 0xFF16181D;
    public static int colorBackground = 0xFF16181D;
    public static int surfaceColor = 0xFF16181D;
    // Card colour.
    public static int cardColor = 0xFF1F2229;
    public static int colorCard = 0xFF1F2229;
    public static int k0 = 0xFF1F2229;
    // Primary text colour.
    public static int textColor = 0xFFE8EAF0;
    public static int TEXT_PRIMARY_COLOR = 0xFFE8EAF0;
    public static int colorText = 0xFFE8EAF0;
    public static int textColorPrimary = 0xFFE8EAF0;
    public static int titleColor = 0xFFE8EAF0;
    public static int primaryTextColor = 0xFFE8EAF0;
    public static int l0 = 0xFFE8EAF0;
    public static int secondaryColor = 0xFFE8EAF0;
    // Secondary text colour.
    public static int subTextColor = 0xFF9AA0AB;
    public static int TEXT_SECONDARY_COLOR = 0xFF9AA0AB;
    public static int colorTextSub = 0xFF9AA0AB;
    public static int colorTextSecondary = 0xFF9AA0AB;
    public static int textColorSecondary = 0xFF9AA0AB;
    public static int subtitleColor = 0xFF9AA0AB;
    public static int mutedColor = 0xFF9AA0AB;
    public static int m0 = 0xFF9AA0AB;
    // Accent colour.
    public static int accentColor = 0xFFFB7299;
    public static int ACCENT_COLOR = 0xFFFB7299;
    public static int colorAccent = 0xFFFB7299;
    public static int themeColor = 0xFFFB7299;
    public static int n0 = 0xFFFB7299;
    // Like button and error texts.
    public static int likedColor = 0xFFFB7299;
    public static int normalColor = 0xFF9AA0AB;
    public static int errorColor = 0xFF9AA0AB;
    // Dark or light; CARD_COLOR is read as the "dark" flag of the glass/card backgrounds.
    public static boolean darkMode = true;
    public static boolean CARD_COLOR = true;
    public static boolean lightTheme = false;
    /** The effective theme mode: 1 light, 2 dark. */
    public static int themeMode = 2;
    /** Bumped each time the theme changes; screens compare it with a snapshot to recreate. */
    public static int themeVersion = 0;

    /** The background jobs of the main screen, run off the UI thread. */
    public final class BackgroundJobs {
        public void runPrimary() {
        }

        public void runSecondary() {
        }
    }

    public final BackgroundJobs backgroundJobs = new BackgroundJobs();

    // One main-thread handler under the names callers use.
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler mainHandler = handler;
    public final Handler uiHandler = handler;

    // The page shown: 0 推荐, 1 动态, 4 我的.
    public int currentTab;
    public int pageState;
    public int currentPage;
    public int loadRequestId;
    public int requestPageSize;

    public ArrayList<MediaItem> items = new ArrayList<>();

    // Pull to refresh.
    public boolean pullArmed;
    public boolean refreshing;
    public float touchStartY;
    public TextView pullHintView;

    // Navigation.
    public View[] navIcons;
    public ScrollView scrollView;
    public View sectionAnchor;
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
    public TextView[] userStatViews;
    public String userMoney;
    public ViewGroup userVideoList;

    public static void applyTheme(Activity activity) {
    }

    public static void applyWindowStyle(Activity activity) {
    }

    public static void d(Activity activity) {
    }

    public static int getThemeId(Context context) {
        return 0;
    }

    public static int readThemeVersion(Context context) {
        return 0;
    }

    public static boolean isWideScreen(Context context) {
        return false;
    }

    public static void openWithTitle(Context context, Class<?> cls, String title) {
    }

    public static MediaItem toMediaItem(JSONObject obj) {
        return null;
    }

    public static MediaItem toVideoData(JSONObject obj) {
        return null;
    }

    public static boolean isAllExcluded(JSONArray arr, ArrayList<MediaItem> excluded) {
        return false;
    }

    public void refreshList() {
    }

    public void finishLoading() {
    }

    public void showItems(ArrayList<MediaItem> list, String emptyText) {
    }

    public void showFollowError(ArrayList list, String msg) {
    }

    public void refresh() {
    }

    public void reload() {
    }

    public void refreshContent() {
    }

    public void startRefresh() {
    }

    public void notifyDataChanged() {
    }

    public void updateView() {
    }

    public boolean canPullToRefresh() {
        return false;
    }

    public void onNavIconClick(int index) {
    }

    public void onNavItemClick(int index) {
    }

    public void selectTab(int index) {
    }

    public void setSelectedSection(int section) {
    }

    public void onPlayerTap() {
    }

    public void onVolumeGesture(int level) {
    }

    public void onSeekGesture(int level) {
    }

    public int dp(float value) {
        return 0;
    }

    public int dpToPx(int value) {
        return 0;
    }

    public void finishSplash() {
    }

    public void loadHomeData() {
    }

    public void checkForUpdates() {
    }

    public void runPending() {
    }

    public void handleButtonClick() {
    }

    public void onActionButtonClick() {
    }

    public void onSecondaryButtonClick() {
    }

    public void promptLogin() {
    }

    public void showLoginPrompt() {
    }

    public boolean isUnlocked() {
        return false;
    }

    public void showUnlockedState() {
    }

    public void showActivationDialog() {
    }

    public void retry(Runnable task) {
    }

    public View createHintView(String text) {
        return null;
    }

    public void setExpProgress(float progress) {
    }

    public void showUserVideos(JSONArray videos) {
    }
}
