/*
 * Passes a tap on a feed item to the owner view's callback with the item's bvid and page. Items
 * with an empty bvid, or an owner with no callback, are ignored.
 */
package com.selrodor.app;

import android.view.View;

public class UpFeedItemClickListener implements View.OnClickListener {
    public final UpFeedView owner;
    public final DynamicItem item;

    public UpFeedItemClickListener(UpFeedView view, DynamicItem item) {
        this.owner = view;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (!this.item.bvid.isEmpty() && owner.callback != null) {
            owner.callback.onItemClick(this.item.bvid, this.item.page);
        }
    }
}
