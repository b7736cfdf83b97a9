/*
 * Click listener of one grid card: passes the card's item to the adapter's ItemClickHandler, if
 * the adapter was given one.
 */
package com.selrodor.app;

import android.view.View;

import unnamed.MediaItem;

public class ItemCardClickListener implements View.OnClickListener {
    public final ItemCardView card;
    public final MediaItem item;

    public ItemCardClickListener(ItemCardView card, MediaItem item) {
        this.card = card;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        ItemClickHandler handler = card.style.listener;
        if (handler != null) {
            handler.onItemClick(item);
        }
    }
}
