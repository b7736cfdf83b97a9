/*
 * Hides the PlayActivity hint label with GONE, so it stops taking layout space; does nothing while
 * the label is null.
 */
package com.selrodor.app;

import android.view.View;

public class HideViewTask implements Runnable {
    public final PlayActivity activity;

    public HideViewTask(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View hintLabel = activity.hintLabel;
        if (hintLabel != null) hintLabel.setVisibility(View.GONE);
    }
}
