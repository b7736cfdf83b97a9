/*
 * Opens the pages a list item points to: an uploader's page or a video's play page.
 * MainNavigator implements it for MainActivity.
 */
package com.selrodor.app;

public interface NavigationCallback {
    void openUserPage(String mid, String name);

    void openVideoPage(String bvid, String title);
}
