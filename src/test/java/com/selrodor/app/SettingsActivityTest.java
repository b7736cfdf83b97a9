/*
 * Checks the settings screen row by row; each test starts with a fresh SettingsActivity, a
 * StubServer and no cookies. Rows are reached by their visible label through tap and find, and
 * dialogs through the latest AlertDialog. press clicks the positive button and then idles the main
 * looper, so the click's handler has run before the assertions. Each test checks the row's label,
 * the value held in SettingsStore or the preferences, and where it applies the effect elsewhere:
 * the home list layout, the display density after a restart, the image cache and the follow check.
 */
package com.selrodor.app;

import static com.selrodor.app.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Site;
import stubs.StubServer;
import unnamed.FollowNotifier;
import unnamed.ImageLoader;

/** The settings screen: each row's dialog saves its value, the row shows it and the app uses it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Kept so that a test can issue a session after it has checked the logged-out path.
     */
    Site site;
    SettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        site = StubServer.start();
        // Cookies are cleared before the activity is built, so every row starts out logged out.
        WebApiClient.cookies.clear();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        WebApiClient.cookies.clear();
    }

    @Test
    public void layoutRowMakesTheHomeListOneColumn() throws Exception {
        SettingsStore.setSplash(settings, false);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        waitFor(() -> !main.loading && !main.items.isEmpty());
        assertFalse(main.listContainer.getChildAt(0) instanceof VideoCardView); // a row of two cards
        // The home screen is paused and stopped but not destroyed, so resuming it below shows the
        // change reaching a live activity.
        c.pause().stop();

        assertEquals("双列", settings.layoutText.getText().toString());
        tap(settings, "列表布局");
        // Picking an item in the layout dialog saves the choice and relabels the row without any
        // confirm button.
        shadowOf(dialog()).clickOnItem(0); // 单列
        assertEquals("单列", settings.layoutText.getText().toString());

        // Back on the running home screen, the list is one column before any refresh.
        c.start().resume();
        assertTrue(main.listContainer.getChildAt(0) instanceof VideoCardView); // a whole-width card, no CardRow
    }

    @Test
    public void customScaleIsCheckedClampedAndReachesTheScreensAfterRestart() throws Exception {
        tap(settings, "界面缩放");
        // The custom entry comes right after the presets, so its index equals the number of
        // presets.
        shadowOf(dialog()).clickOnItem(unnamed.DpiScale.presets.length); // 自定义…
        // Input that is not a number fails the check with a toast, and nothing is saved.
        scaleInput().setText("abc");
        press(dialog());
        assertEquals("请输入 50~200 的数字", ShadowToast.getTextOfLatestToast());
        assertEquals("100%", settings.scaleText.getText().toString());

        tap(settings, "界面缩放");
        shadowOf(dialog()).clickOnItem(unnamed.DpiScale.presets.length);
        // 300 is above the limit of 200, so it is clamped to 200 rather than refused, as the 200%
        // label shows.
        scaleInput().setText("300");
        press(dialog());
        assertEquals("200%", settings.scaleText.getText().toString());
        // This second positive button belongs to the restart prompt shown after the scale is
        // saved.
        press(dialog()); // 立即重启
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // CLEAR_TASK drops the old task, so every screen is rebuilt at the new scale.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());

        MainActivity main = MainActivityTest.start();
        // The base density is the configured dpi divided by Android's 160 dpi baseline. For
        // example, a 320 dpi device gives a base of 2, so at 200% the expected density is 4.
        float base = main.getResources().getConfiguration().densityDpi / 160f;
        assertEquals(2f * base, main.getResources().getDisplayMetrics().density, 0.001f);
    }

    @Test
    public void customScheduleCountsOnlyOnceAppliedAndAPresetReplacesIt() throws Exception {
        assertEquals(VideoQualityPresets.PRESET_BALANCED, SettingsStore.getScheduleConfig(settings).preset);
        tap(settings, "播放调度");
        shadowOf(dialog()).clickOnItem(VideoQualityPresets.PRESET_CUSTOM);
        // The editor stays open while its rows open their own choice dialogs, so it is kept here
        // before dialog() moves on to those.
        AlertDialog editor = dialog();
        tap(editor.getWindow().getDecorView(), "分段上限");
        shadowOf(dialog()).clickOnItem(2);
        tap(editor.getWindow().getDecorView(), "卡顿时自动降级");
        shadowOf(dialog()).clickOnItem(1); // 关
        // Until 应用 is pressed the stored mode is still balanced, so the editor's choices have not
        // been applied yet.
        assertEquals(VideoQualityPresets.PRESET_BALANCED, SettingsStore.getScheduleMode(settings));
        press(editor); // 应用

        ConfigRecord custom = SettingsStore.getScheduleConfig(settings);
        assertEquals(VideoQualityPresets.PRESET_CUSTOM, custom.preset);
        assertEquals(2, custom.maxCount);
        assertFalse(custom.downgrade);
        assertEquals("自定义", settings.scheduleText.getText().toString());

        tap(settings, "播放调度");
        shadowOf(dialog()).clickOnItem(VideoQualityPresets.PRESET_SAVER);
        assertEquals(VideoQualityPresets.PRESET_SAVER, SettingsStore.getScheduleConfig(settings).preset);
        assertEquals("节能", settings.scheduleText.getText().toString());
        assertEquals(2, SettingsStore.getSchedSegs(settings)); // the custom schedule stays stored
    }

    @Test
    public void clearingEmptiesTheImageCacheAndThePlayPositions() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(ImageLoader.cacheDir, "cover"))) {
            out.write(new byte[5000]);
        }
        // commit writes synchronously, so the stored position exists before the clear below runs.
        settings.getSharedPreferences("play_pos", 0).edit().putLong("BV1xx", 42000L).commit();
        settings.refreshLabels();
        // refreshLabels recomputes the label, so it reflects the file written after the activity
        // was built.
        assertEquals("5 KB", settings.cacheText.getText().toString());

        tap(settings, "清除图片缓存");
        press(dialog());
        assertEquals("空", settings.cacheText.getText().toString());
        assertEquals(0, ImageLoader.diskCacheSize());

        tap(settings, "清除播放记录");
        press(dialog());
        assertTrue(settings.getSharedPreferences("play_pos", 0).getAll().isEmpty());
    }

    @Test
    public void followCheckNeedsTheSwitchAndASession() throws Exception {
        tap(settings, "立即检查");
        // With the notify switch off, the check is refused before the session is looked at.
        assertEquals("请先打开「关注 UP 主更新提醒」", ShadowToast.getTextOfLatestToast());
        Switch notify = (Switch) find(settings.getWindow().getDecorView(), "关注 UP 主更新提醒");
        // Turning the switch on is saved even while logged out. The toast that follows only warns
        // that reading the follow list needs a login.
        notify.performClick();
        assertTrue(SettingsStore.isFollowNotify(settings));
        assertEquals("请先在「账号」里登录，才能读取关注列表", ShadowToast.getTextOfLatestToast());
        tap(settings, "立即检查");
        assertEquals("请先登录哔哩哔哩账号", ShadowToast.getTextOfLatestToast());

        tap(settings, "检查间隔");
        // Item 2 of the interval choices is stored as the number 60 and shown as 60 minutes.
        shadowOf(dialog()).clickOnItem(2);
        assertEquals("60 分钟", settings.checkIntervalText.getText().toString());
        assertEquals(60, SettingsStore.getFollowInterval(settings));

        Map<String, String> s = site.issueSession();
        WebApiClient.setSession(s.get("SESSDATA"), s.get("bili_jct"), s.get("DedeUserID"));
        tap(settings, "立即检查");
        // The check starts only once the switch is on and a session exists, and it is announced by
        // this toast. Its result lands in FollowNotifier's preferences in the background.
        assertEquals("正在检查…", ShadowToast.getTextOfLatestToast());
        // The first check only marks the newest upload of the stand-in's follow feed.
        waitFor(() -> FollowNotifier.getPrefs(settings).getLong(FollowNotifier.KEY_LAST_TS, 0) > 0);
    }

    /**
     * Robolectric tracks the most recently shown AlertDialog, so this returns whichever dialog the
     * last tap opened, including a nested one.
     */
    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks the dialog's positive button; the dialog hands the click on through the looper. */
    static void press(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static EditText scaleInput() {
        // The custom scale dialog's view is the EditText itself, which is why this cast works.
        return (EditText) shadowOf(dialog()).getView();
    }

    static void tap(Activity a, String label) {
        tap(a.getWindow().getDecorView(), label);
    }

    /** Clicks the row that shows label (the label itself or the first clickable parent). */
    static void tap(View root, String label) {
        View v = find(root, label);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Searches depth first in child order and returns the first TextView whose whole text equals
     * text, or null. A partial match does not count.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
