/*
 * The follow feed's scroll view: after every scroll change it runs the owner's onChange callback,
 * if one is set.
 */
package com.selrodor.app;

import android.widget.ScrollView;

public class ScrollNotifyingScrollView extends ScrollView {
    public final UpFeedView owner;

    public ScrollNotifyingScrollView(UpFeedView owner) {
        super(owner.getContext());
        this.owner = owner;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Read once, so the callback that was checked is the one that runs.
        Runnable callback = owner.onChange;
        if (callback != null) callback.run();
    }
}
