/*
 * Click on one of TabBarView's regular tabs: passes the tab's array position to the bar's
 * listener.
 */
package unnamed;

import android.view.View;

public class TabClickListener implements View.OnClickListener {
    public final TabBarView bar;
    public final int position;

    public TabClickListener(TabBarView bar, int position) {
        this.bar = bar;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (bar.listener != null) bar.listener.onTabSelected(position);
    }
}
