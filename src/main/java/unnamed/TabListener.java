/*
 * Receives TabBarView's tab clicks with the tab's array position (0, 1, 2 for 推荐, 动态, 我的;
 * TabBarView.TAB_TYPES maps a position to its page type).
 */
package unnamed;

public interface TabListener {
    void onTabSelected(int position);
}
