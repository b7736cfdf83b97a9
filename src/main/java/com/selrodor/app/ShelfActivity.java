/*
 * The shelf screen for one of the account lists: watch history (local records merged with the
 * server's), watch later, favourites and locally cached videos. The list is a VideoGridAdapter of
 * MediaItem rows; a message line shows the empty state or a load error.
 */
package com.selrodor.app;

// MEMBERS-ONLY

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.MediaItem;

public class ShelfActivity extends Activity {
    public String mode = "history";
    public String currentTab = "history";
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<MediaItem> items = new ArrayList<MediaItem>();
    public TextView subtitleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void load() {
    }

    public void loadFavorites(ArrayList<MediaItem> out) throws Exception {
    }

    public void loadWatchLater(ArrayList<MediaItem> out) throws Exception {
    }

    public void showMessage(String message) {
    }

    public String getEmptyText() {
        return "";
    }

    public String getSourceLabel() {
        return "";
    }
}
