/*
 * End-of-animation step that resets and hides an image, its optional label and its container, then
 * decrements the activity's pending load count and lets it decide whether to hide the controls.
 */
package com.selrodor.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class HideAnimationRunnable implements Runnable {
                public final PlayActivity activity;
                public final ImageView img;
                public final TextView label;
                public final android.widget.FrameLayout box;
                public HideAnimationRunnable(PlayActivity a, ImageView i, TextView l, android.widget.FrameLayout b) { activity = a; img = i; label = l; box = b; }
                @Override public void run() {
                    try {
                        // Alpha goes back to 1 so the view is fully opaque the next time it is
                        // shown.
                        img.setAlpha(1f);
                        img.setVisibility(View.GONE);
                        img.setImageDrawable(null);
                        if (label != null) label.setVisibility(View.GONE);
                        box.setVisibility(View.GONE);
                        activity.pendingLoads--;
                        activity.tryHideControls();
                    } catch (Throwable ignored) {}
                }
            }
