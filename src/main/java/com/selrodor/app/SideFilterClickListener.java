/*
 * Toggles the page's side filter. Clicking the side that is already active clears the filter along
 * with upName and defaultFace; clicking any other side selects it with its label and subtitle. Any
 * exception is logged instead of reaching the click dispatcher.
 */
package com.selrodor.app;

import android.view.View;

public class SideFilterClickListener implements View.OnClickListener {
    public final UpFeedView owner;
    public final String side;
    public final String label;
    public final String subtitle;

    public SideFilterClickListener(UpFeedView page, String side, String label, String subtitle) {
        this.owner = page;
        this.side = side;
        this.label = label;
        this.subtitle = subtitle;
    }

    @Override
    public void onClick(View v) {
        try {
            // upName and defaultFace are set before setFilter, so the filter change sees the new
            // values.
            if (owner.upFilter.equals(side)) {
                owner.upName = "";
                owner.defaultFace = "";
                owner.setFilter("");
            } else {
                owner.upName = label;
                owner.defaultFace = subtitle;
                owner.setFilter(side);
            }
        } catch (Throwable e) {
            // Errors are logged under the tag "side".
            UpFeedView.logError("side", e);
        }
    }
}
