/*
 * Builds a vertical column of three navigation tabs, a stretchable spacer and a settings entry
 * pinned to the bottom, and recolours the tabs when the selection or the theme changes. The icon
 * and label of each regular tab are kept by array position so refreshTabColors can repaint them.
 * Clicks go to TabClickListener with that position, and settings clicks go to
 * SettingsClickListener. applyTheme stores all colours and the selection, paints the background
 * and then refreshes, while setSelectedTab changes only the selection. The constructor ends by
 * applying the static theme colours from MainActivity, after every view exists.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.selrodor.app.MainActivity;

/**
 * Tab 栏 —— 推荐 / 动态 / 我的 / 设置。
 */
public class TabBarView extends LinearLayout {

    /**
     * These parallel arrays must keep equal lengths, because tabIcons and tabLabels are sized from
     * TAB_TYPES. selectedTab is matched against these type values, not against positions:
     * selecting 4 highlights the third tab, and a value outside {0, 1, 4} leaves all three
     * unhighlighted.
     */
    public static final int[] TAB_TYPES = {0, 1, 4};
    public static final String[] TAB_TITLES = {"推荐", "动态", "我的"};
    public static final String[] TAB_ICONS = {"g_home", "g_dynamic", "g_mine"};

    public final ImageView[] tabIcons = new ImageView[TAB_TYPES.length];
    public final TextView[] tabLabels = new TextView[TAB_TYPES.length];
    public final TabListener listener;
    public float density;
    /**
     * Holds a value from TAB_TYPES, not an array position; 0 matches the first tab.
     */
    public int selectedTab = 0;

    /**
     * applyTheme replaces these defaults at the end of the constructor. Before that, only
     * unselectedColor is read, to tint the icons as they are created.
     */
    public int selectedColor = 0xFFFB7299;
    public int secondaryColor = 0xFFE8EAF0;
    public int unselectedColor = 0xFF9AA0AB;
    public int backgroundColor = 0xFF16181D;

    public TabBarView(Activity ctx, TabListener listener) {
        super(ctx);
        this.listener = listener;
        density = ctx.getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);
        // Sizes are dp values multiplied by density and truncated; for example, 10 at density 2.75
        // gives 27 px.
        int pad = (int) (10 * density);
        setPadding(0, pad, 0, pad);

        // 3 个常规 Tab
        for (int i = 0; i < TAB_TYPES.length; i++) {
            final int idx = i;

            final LinearLayout tab = new LinearLayout(ctx);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER_HORIZONTAL);
            int vp = (int) (9 * density);
            tab.setPadding(0, vp, 0, vp);

            final ImageView icon = IconUtils.createFitIconView(ctx, TAB_ICONS[idx], unselectedColor, 22);
            tabIcons[idx] = icon;

            LinearLayout iconBox = new LinearLayout(ctx);
            iconBox.setGravity(Gravity.CENTER);
            iconBox.addView(icon, new LinearLayout.LayoutParams((int) (22 * density), (int) (22 * density)));
            tab.addView(iconBox, new LinearLayout.LayoutParams(-1, (int) (24 * density)));

            final TextView label = new TextView(ctx);
            label.setText(TAB_TITLES[idx]);
            label.setTextSize(9);
            label.setGravity(Gravity.CENTER);
            label.setIncludeFontPadding(false);
            label.setPadding(0, (int) (4 * density), 0, 0);
            tabLabels[idx] = label;
            tab.addView(label, new LinearLayout.LayoutParams(-1, -2));

            // The listener receives the array position idx, not TAB_TYPES[idx].
            tab.setOnClickListener(new TabClickListener(this, idx));

            addView(tab, new LinearLayout.LayoutParams(-1, -2));
        }

        // Spacer
        Space spacer = new Space(ctx);
        // Zero height with weight 1 makes the spacer take all spare vertical space, which pushes
        // the settings entry to the bottom.
        addView(spacer, new LinearLayout.LayoutParams(-1, 0, 1));

        // 设置 Tab
        LinearLayout settingsTab = new LinearLayout(ctx);
        settingsTab.setOrientation(VERTICAL);
        settingsTab.setGravity(Gravity.CENTER_HORIZONTAL);
        int vp = (int) (9 * density);
        settingsTab.setPadding(0, vp, 0, vp);
        ImageView settingsIcon = IconUtils.createFitIconView(ctx, "g_set", unselectedColor, 22);
        LinearLayout settingsIconBox = new LinearLayout(ctx);
        settingsIconBox.setGravity(Gravity.CENTER);
        settingsIconBox.addView(settingsIcon, new LinearLayout.LayoutParams((int) (22 * density), (int) (22 * density)));
        settingsTab.addView(settingsIconBox, new LinearLayout.LayoutParams(-1, (int) (24 * density)));
        TextView settingsLabel = new TextView(ctx);
        settingsLabel.setText("设置");
        settingsLabel.setTextSize(9);
        settingsLabel.setGravity(Gravity.CENTER);
        settingsLabel.setIncludeFontPadding(false);
        settingsLabel.setPadding(0, (int) (4 * density), 0, 0);
        settingsTab.addView(settingsLabel, new LinearLayout.LayoutParams(-1, -2));
        // The settings icon and label are not stored in tabIcons or tabLabels, so refreshTabColors
        // leaves them in the colours they were created with.
        settingsTab.setOnClickListener(new SettingsClickListener(this, ctx));
        addView(settingsTab, new LinearLayout.LayoutParams(-1, -2));

        // 应用初始主题色
        applyTheme(MainActivity.accentColor,
                MainActivity.secondaryColor,
                MainActivity.mutedColor,
                MainActivity.surfaceColor, selectedTab);
    }

    /**
     * Each icon is coloured twice, first by applyIcon with the colour and then by a colour filter.
     * The null checks skip any slot not yet filled.
     */
    public void refreshTabColors() {
        for (int i = 0; i < TAB_TYPES.length; i++) {
            boolean active = TAB_TYPES[i] == selectedTab;
            int color = active ? selectedColor : unselectedColor;

            if (tabIcons[i] != null) {
                IconUtils.applyIcon(tabIcons[i], TAB_ICONS[i], color);
                tabIcons[i].setColorFilter(color);
            }
            if (tabLabels[i] != null) {
                tabLabels[i].setTextColor(color);
            }
        }
    }

    /**
     * currentTab replaces the stored selection, so callers pass the current tab to keep it
     * highlighted.
     */
    public void applyTheme(int selectedColor, int secondaryColor, int unselectedColor, int bgColor, int currentTab) {
        this.selectedColor = selectedColor;
        this.secondaryColor = secondaryColor;
        this.unselectedColor = unselectedColor;
        this.backgroundColor = bgColor;
        this.selectedTab = currentTab;
        setBackgroundColor(bgColor);
        refreshTabColors();
    }

    public void setSelectedTab(int tab) {
        this.selectedTab = tab;
        refreshTabColors();
    }
}
