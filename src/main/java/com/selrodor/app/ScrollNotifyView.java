/*
 * ScrollView that reports each new vertical offset to a ScrollListener after the platform has
 * handled the scroll. Any exception from the listener is caught and dropped, so it cannot break
 * scrolling.
 */
package com.selrodor.app;

import android.content.Context;
import android.widget.ScrollView;

public class ScrollNotifyView extends ScrollView {
    public ScrollListener scrollListener;

    public ScrollNotifyView(Context ctx) {
        super(ctx);
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is read once into a local; setScrollListener(null) turns notifications off.
        final ScrollListener listener = scrollListener;
        if (listener != null) {
            try {
                listener.onScrolled(t);
            } catch (Throwable ignored) {
            }
        }
    }
}
