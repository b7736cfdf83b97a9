/*
 * Click handler that resets the UpFeedView filter to an empty string, clearing the current
 * search.
 */
package com.selrodor.app;

import android.view.View;

public class ClearSearchClickListener implements View.OnClickListener {
    public final UpFeedView owner;

    public ClearSearchClickListener(UpFeedView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setFilter("");
    }
}
