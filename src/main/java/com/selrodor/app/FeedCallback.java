/*
 * What the follow feed (UpFeedView) asks of the screen hosting it: open an entry by its title and
 * cover from the card's menu, and play a tapped video by bvid and page.
 */
package com.selrodor.app;

public interface FeedCallback {
    void open(String title, String cover);

    void onItemClick(String bvid, int page);
}
