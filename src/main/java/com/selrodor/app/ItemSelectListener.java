/*
 * Click handler for a feed card's "more" icon: shows the owner's action dialog for the card's item.
 */
package com.selrodor.app;

import android.view.View;

public class ItemSelectListener implements View.OnClickListener {
    public final UpFeedView owner;
    public final DynamicItem item;

    public ItemSelectListener(UpFeedView owner, DynamicItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        owner.showMoreDialog(item);
    }
}
