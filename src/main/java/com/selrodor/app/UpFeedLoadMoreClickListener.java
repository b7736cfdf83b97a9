/*
 * Click handler that calls load(false) on the owning UpFeedView; the view is not used.
 */
package com.selrodor.app;

import android.view.View;

public class UpFeedLoadMoreClickListener implements View.OnClickListener {
    public final UpFeedView owner;

    public UpFeedLoadMoreClickListener(UpFeedView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.load(false);
    }
}
