/*
 * Finishes the cover overlay animation: restores the cover's scale, and when no flip is running
 * and the overlay is not pinned, also resets its alpha and hides it.
 */
package com.selrodor.app;

import android.view.View;

public class HideOverlayRunnable implements Runnable {
                public final PlayActivity activity;
                public HideOverlayRunnable(PlayActivity a) { activity = a; }
                @Override public void run() {
                    try {
                        if (activity.coverView2 != null && !activity.coverFlipping && !activity.overlayPinned) {
                            activity.coverView2.setAlpha(1f);
                            activity.coverView2.setScaleX(1f);
                            activity.coverView2.setScaleY(1f);
                            activity.coverView2.setVisibility(View.GONE);
                        } else if (activity.coverView2 != null) {
                            activity.coverView2.setScaleX(1f);
                            activity.coverView2.setScaleY(1f);
                        }
                    } catch (Throwable ignored) {}
                }
            }
