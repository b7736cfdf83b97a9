/*
 * Receives a tap on a video card of a VideoListAdapter grid, with the item it shows.
 */
package com.selrodor.app;

import unnamed.MediaItem;

public interface ItemClickHandler {
    void onItemClick(MediaItem item);
}
