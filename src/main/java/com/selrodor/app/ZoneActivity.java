/*
 * Builds a page of favourite zone shortcuts followed by a grid of every zone. Tapping a zone swaps
 * the scrolling area for that zone's rank list. Zone data comes from four parallel arrays.
 * buildContent creates the single content container, and both buildShortcuts and showRankList
 * clear and refill it, so that container is the only view state they share. Favourites are stored
 * in SettingsStore as a comma-separated string of array indexes and decoded by parseZoneIds.
 */
package com.selrodor.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.CountFormat;
import unnamed.IconUtils;
import unnamed.ImageLoader;

/**
 * 分区页：快捷访问 + 全部分区网格；点击分区进入该分区的排行列表。
 */
public class ZoneActivity extends Activity {
    /**
     * Scrollable body that buildShortcuts and showRankList each empty and repopulate. It stays
     * null until buildContent assigns it, so neither method may run before that.
     */
    public LinearLayout content;

    // ====== 分区数据 ======
    public static final String[] NAMES = {
        "番剧","国创","纪录片","电影","电视剧","综艺","影视","娱乐","音乐","舞蹈","动画","绘画","鬼畜","游戏","资讯","知识","人工智能","科技数码","汽车","时尚美妆","家装房产","户外潮流","健身","体育运动","手工","美食","小剧场","旅游出行"
    };
    /**
     * The id passed to the rank loader for the zone at the same index. Several entries share a
     * value, so those zones pass the same id.
     */
    public static final int[] IDS = {
        1,4,3,181,11,13,181,5,3,129,1,188,119,4,202,36,188,188,223,155,160,167,234,234,160,211,181,176
    };
    public static final String[] ICONS = {
        "番","国","纪","影","剧","综","视","娱","音","舞","动","画","鬼","游","讯","知","AI","科","车","妆","家","户","健","体","手","食","剧","旅"
    };
    public static final int[] COLORS = {
        0xFFF5A623,0xFFF2708A,0xFF4FC3A1,0xFFFF6B6B,0xFFFFA94D,0xFFFFC93C,0xFF7C9CFF,0xFFFF8FB1,0xFF45C2E4,0xFFFF7EB8,0xFF7B8CFF,0xFFF5B041,0xFFA66BFF,0xFF5AC8FA,0xFF4DC3FF,0xFFFFD166,0xFF5AC8E8,0xFF5B9DFF,0xFFFF8A65,0xFFFF6FA8,0xFFFFA26B,0xFF4DB6AC,0xFFFF7A59,0xFF66BB6A,0xFFBA68C8,0xFFFFB74D,0xFF9575CD,0xFF26A69A
    };

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds -1 until onCreate copies MainActivity.themeVersion. onResume recreates the activity
     * whenever the version read back differs from this snapshot.
     */
    public int themeVersion = -1;

    @Override public void onCreate(Bundle b) {
        super.onCreate(b);
        MainActivity.applyTheme(this);
        themeVersion = MainActivity.themeVersion;  // 进入时快照模式版本
        // Any Throwable thrown while building the layout is caught, and a plain text view showing
        // the stack trace is shown instead, so a layout error leaves the activity open rather than
        // ending it.
        try { setContentView(buildContent()); }
        catch (Throwable e) {                      // 防闪退：崩溃转屏显示堆栈
            TextView tv = new TextView(this);
            tv.setText("分区页加载失败：\n" + Log.getStackTraceString(e));
            tv.setTextColor(0xFFFFFFFF);
            tv.setPadding(dp(24), dp(60), dp(24), dp(24));
            setContentView(tv);
        }
    }

    @Override public void onResume() {
        super.onResume();
        // 模式版本已变化则重建页面
        if (themeVersion != MainActivity.readThemeVersion(this)) recreate();
    }


    // ====== 主内容：大分区网格 ======
    public View buildContent() {
        // Root column: a fixed top bar, then a ScrollView. In this file -1 and -2 mean
        // MATCH_PARENT and WRAP_CONTENT.
        LinearLayout r = new LinearLayout(this);
        r.setOrientation(LinearLayout.VERTICAL);
        r.setBackgroundColor(MainActivity.bgColor);

        // 顶部栏：返回 + 分区
        FrameLayout top = new FrameLayout(this);
        top.setPadding(dp(6), dp(10), dp(6), dp(10));
        View back = IconUtils.createFitIconView(this, "back", MainActivity.textColor, 22);
        back.setPadding(dp(8), dp(4), dp(8), dp(4));
        back.setOnClickListener(new ZoneCloseClickListener(this));
        top.addView(back, new FrameLayout.LayoutParams(dp(40), dp(40), Gravity.START | Gravity.CENTER_VERTICAL));
        TextView t = new TextView(this);
        t.setText("分区"); t.setTextSize(18); t.setTextColor(MainActivity.textColor); t.setGravity(Gravity.CENTER);
        top.addView(t, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        r.addView(top, new LinearLayout.LayoutParams(-1, -2));

        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        ScrollView sv = new ScrollView(this);
        sv.addView(content, new FrameLayout.LayoutParams(-1, -2));
        // Height 0 with weight 1 makes the scroll view fill whatever height the top bar leaves.
        r.addView(sv, new LinearLayout.LayoutParams(-1, 0, 1));
        // Must run after content is assigned above, because buildShortcuts writes into it.
        buildShortcuts();

        return r;
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating. For
     * example, density 1.5 and v 7 give 10.5 + 0.5 = 11 px.
     */
    public int dp(float v) { return (int) (getResources().getDisplayMetrics().density * v + 0.5f); }

    /**
     * Shows a multi-choice list of all zone names with the stored favourites pre-checked. The same
     * sel array is given to both listeners, so the confirm button receives the toggles made in the
     * list. Cancel has a null listener.
     */
    public void showEditDialog() {
        int[] cur = parseZoneIds(SettingsStore.getZoneFavs(this));
        boolean[] sel = new boolean[NAMES.length];
        // Cannot go out of bounds, because parseZoneIds keeps only values from 0 to NAMES.length -
        // 1.
        for (int id : cur) sel[id] = true;
        new AlertDialog.Builder(this)
            .setTitle("编辑快捷访问")
            .setMultiChoiceItems(NAMES, sel, new ZoneMultiChoiceListener(this, sel)) // 逐项勾选/取消
            .setPositiveButton("完成", new ZoneChoiceListener(this, sel))
            .setNegativeButton("取消", null)
            .show();
    }

    /** 点分区项进入「分区下排行」二级列表。 */
    public void showRankList(int zi) {
        // Clears the container so the rank header and loading label replace the shortcut page. zi
        // is an index into the parallel arrays, not a zone id.
        content.removeAllViews();
        // 顶部栏：返回分区列表 + 标题
        LinearLayout top = new LinearLayout(this);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(dp(10), dp(6), dp(10), dp(10));
        View back = IconUtils.createFitIconView(this, "back", MainActivity.textColor, 20);
        back.setOnClickListener(new ZoneBackClickListener(this));
        top.addView(back, new LinearLayout.LayoutParams(dp(36), dp(36)));
        TextView ttl = new TextView(this);
        ttl.setText(NAMES[zi] + " · 排行榜");
        ttl.setTextSize(16); ttl.setTextColor(MainActivity.textColor);
        ttl.setPadding(dp(8), 0, 0, 0);
        top.addView(ttl, new LinearLayout.LayoutParams(0, -2, 1));
        content.addView(top, new LinearLayout.LayoutParams(-1, -2));

        TextView loading = new TextView(this);
        loading.setText("加载中…");
        loading.setTextColor(MainActivity.subTextColor);
        loading.setPadding(dp(20), dp(30), dp(20), dp(20));
        content.addView(loading, new LinearLayout.LayoutParams(-1, -2));
        // The index is turned into its IDS value here (zi 3 gives 181). The loading work then runs
        // on a separate named thread, which is also given the loading label.
        final int rid = IDS[zi];
        new Thread(new ZoneLoadTask(this, rid, loading), "bxq-zone").start();
    }

    /**
     * Decodes the stored favourites string into zone indexes, keeping their order and any
     * duplicates. Null or blank input gives an empty array. Entries that are not integers, or that
     * fall outside 0..NAMES.length-1, are dropped silently. For example, "3, x,40,-1,7" yields [3,
     * 7].
     */
    public int[] parseZoneIds(String s) {
        if (s == null || s.trim().isEmpty()) return new int[0];
        String[] parts = s.split(",");
        ArrayList<Integer> a = new ArrayList<Integer>();
        for (String p : parts) {
            try { int v = Integer.parseInt(p.trim()); if (v >= 0 && v < NAMES.length) a.add(v); } catch (Throwable ignored) {}
        }
        int[] r = new int[a.size()];
        for (int j = 0; j < a.size(); j++) r[j] = a.get(j);
        return r;
    }

    /** 圆角背景。 */
    public GradientDrawable rbg(int color, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(dp(radius));
        return d;
    }

    /** 构建「快捷访问 + 全部分区」入口。 */
    public void buildShortcuts() {
        // Empties the container first, so each call rebuilds the page instead of appending a
        // second copy.
        content.removeAllViews();
        // — 快捷访问 —
        TextView hdr = new TextView(this); hdr.setText("快捷访问"); hdr.setTextSize(15); hdr.setTextColor(MainActivity.textColor);
        hdr.setPadding(dp(16), dp(12), dp(16), dp(8));
        content.addView(hdr);
        // 收藏卡片：竖直圆角框，无收藏时显示「编辑」占位
        LinearLayout favCard = new LinearLayout(this);
        favCard.setOrientation(LinearLayout.VERTICAL);
        favCard.setBackground(rbg(MainActivity.cardColor, 12));
        favCard.setPadding(dp(14), dp(12), dp(14), dp(12));
        LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(-1, -2);
        flp.leftMargin = dp(12); flp.rightMargin = dp(12);
        content.addView(favCard, flp);
        // Favourites are read from SettingsStore again on every build, so a rebuild shows the
        // current saved choice.
        int[] fav = parseZoneIds(SettingsStore.getZoneFavs(this));
        // With no favourites, the card shows one tappable placeholder. Otherwise a single row
        // holds one equal-width item per favourite, plus a fixed 50dp edit label at the end.
        if (fav.length == 0) {
            TextView tip = new TextView(this); tip.setText("＋  编辑"); tip.setTextSize(14);
            tip.setTextColor(MainActivity.subTextColor); tip.setGravity(Gravity.CENTER);
            tip.setPadding(dp(10), dp(18), dp(10), dp(18));
            tip.setClickable(true); tip.setOnClickListener(new ZoneRefreshClickListener(this));
            favCard.addView(tip, new LinearLayout.LayoutParams(-1, -2));
        } else {
            LinearLayout frow = new LinearLayout(this);
            frow.setOrientation(LinearLayout.HORIZONTAL);
            favCard.addView(frow, new LinearLayout.LayoutParams(-1, -2));
            for (int fi = 0; fi < fav.length; fi++) {
                int f = fav[fi];
                if (f < 0 || f >= NAMES.length) continue;
                // Width 0 with weight 1 gives every favourite an equal share of one row, so more
                // favourites make each item narrower; they never wrap.
                frow.addView(buildShortcutItem(f), new LinearLayout.LayoutParams(0, -2, 1));
            }
            TextView edit = new TextView(this); edit.setText("编辑"); edit.setTextSize(12);
            edit.setTextColor(MainActivity.subTextColor); edit.setGravity(Gravity.CENTER);
            edit.setPadding(dp(4), dp(6), dp(4), dp(6));
            edit.setOnClickListener(new ZoneClickListener(this));
            frow.addView(edit, new LinearLayout.LayoutParams(dp(50), -2));
        }
        // — 全部分区 —
        TextView all = new TextView(this); all.setText("全部分区"); all.setTextSize(15); all.setTextColor(MainActivity.textColor);
        all.setPadding(dp(16), dp(18), dp(16), dp(4));
        content.addView(all);
        // 4 列网格直接全量铺开
        LinearLayout row = null;
        for (int gi = 0; gi < NAMES.length; gi++) {
            if (gi % 4 == 0) {
                row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setPadding(dp(6), dp(8), dp(6), dp(8));
                content.addView(row, new LinearLayout.LayoutParams(-1, -2));
            }
            row.addView(buildZoneItem(gi), new LinearLayout.LayoutParams(0, -2, 1));
        }

    }


    /** 横排展示的收藏项（比网格项小一号）。 */
    public View buildShortcutItem(int idx) {
        // Same layout as buildZoneItem but with a 44dp tile and smaller text, and a different
        // click listener bound to the same index.
        LinearLayout it = new LinearLayout(this);
        it.setOrientation(LinearLayout.VERTICAL);
        it.setGravity(Gravity.CENTER_HORIZONTAL);
        it.setClickable(true);
        it.setOnClickListener(new ZoneItemTapListener(this, idx));

        TextView icon = new TextView(this);
        icon.setText(ICONS[idx]); icon.setTextSize(16); icon.setTextColor(0xFFFFFFFF);
        icon.setGravity(Gravity.CENTER);
        icon.setBackground(rbg(COLORS[idx], 12));
        it.addView(icon, new LinearLayout.LayoutParams(dp(44), dp(44)));    // 圆角卡片

        TextView nm = new TextView(this);
        nm.setText(NAMES[idx]); nm.setTextSize(11); nm.setTextColor(MainActivity.textColor);
        nm.setGravity(Gravity.CENTER);
        nm.setPadding(0, dp(5), 0, 0);
        it.addView(nm, new LinearLayout.LayoutParams(-2, -2));

        return it;
    }

    /**
     * Builds one row for a video JSON object: a 112x64dp thumbnail, a title of up to two lines and
     * a one-line subtitle. Missing keys fall back to an empty string or 0 through the opt getters.
     */
    public View buildVideoItem(JSONObject md) {
        LinearLayout it = new LinearLayout(this);
        it.setOrientation(LinearLayout.HORIZONTAL);
        it.setPadding(dp(12), dp(9), dp(12), dp(9));
        it.setClickable(true);
        it.setOnClickListener(new ZoneItemClickListener(this, md));

        ImageView thumb = new ImageView(this);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setBackground(rbg(MainActivity.cardColor, 6));
        String pic = md.optString("pic", "");
        // The image is requested at the view's own 112x64dp size. With no pic, the rounded card
        // background stays visible.
        if (!pic.isEmpty()) ImageLoader.display(thumb, pic, dp(112), dp(64));
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(dp(112), dp(64));
        tlp.rightMargin = dp(10);
        it.addView(thumb, tlp);

        LinearLayout meta = new LinearLayout(this);
        meta.setOrientation(LinearLayout.VERTICAL);
        TextView tt = new TextView(this);
        tt.setText(WebApiClient.stripHighlight(md.optString("title", ""))); tt.setTextSize(13.5f); tt.setTextColor(MainActivity.textColor);
        tt.setMaxLines(2); tt.setEllipsize(TextUtils.TruncateAt.END);
        meta.addView(tt, new LinearLayout.LayoutParams(-1, -2));

        StringBuilder sub = new StringBuilder();
        JSONObject owner = md.optJSONObject("owner");
        // Each subtitle part is added only when present, and the separator only when an owner part
        // already exists. For owner "abc" with 12345 views it reads "UP · abc  ·  " followed by
        // the formatted count and 播放. With 0 views only the owner part remains.
        if (owner != null) { String nn = owner.optString("name", ""); if (!nn.isEmpty()) sub.append("UP · ").append(nn); }
        JSONObject stat = md.optJSONObject("stat");
        long views = stat == null ? 0 : stat.optLong("view", 0);
        if (views > 0) {
            if (sub.length() > 0) sub.append("  ·  ");
            sub.append(CountFormat.format(views)).append("播放");
        }
        TextView ss = new TextView(this);
        ss.setText(sub.toString()); ss.setTextSize(11); ss.setTextColor(MainActivity.subTextColor);
        ss.setPadding(0, dp(6), 0, 0);
        ss.setSingleLine(true); ss.setEllipsize(TextUtils.TruncateAt.END);
        meta.addView(ss, new LinearLayout.LayoutParams(-1, -2));

        it.addView(meta, new LinearLayout.LayoutParams(0, -2, 1));
        return it;
    }

    /**
     * Grid cell for zone idx: a 58dp coloured tile showing ICONS[idx] above NAMES[idx]. idx must
     * be a valid index into all four parallel arrays.
     */
    public View buildZoneItem(int idx) {
        LinearLayout it = new LinearLayout(this);
        it.setOrientation(LinearLayout.VERTICAL);
        it.setGravity(Gravity.CENTER_HORIZONTAL);
        it.setClickable(true);
        it.setOnClickListener(new ZoneRankClickListener(this, idx));

        TextView icon = new TextView(this);
        icon.setText(ICONS[idx]); icon.setTextSize(20); icon.setTextColor(0xFFFFFFFF);
        icon.setGravity(Gravity.CENTER);
        icon.setBackground(rbg(COLORS[idx], 15));                    // 圆角卡片
        it.addView(icon, new LinearLayout.LayoutParams(dp(58), dp(58)));

        TextView nm = new TextView(this);
        nm.setText(NAMES[idx]); nm.setTextSize(12.5f); nm.setTextColor(MainActivity.textColor);
        nm.setGravity(Gravity.CENTER);
        nm.setPadding(0, dp(7), 0, 0);
        it.addView(nm, new LinearLayout.LayoutParams(-2, -2));

        return it;
    }

}
