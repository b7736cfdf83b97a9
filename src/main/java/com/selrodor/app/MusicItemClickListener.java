/*
 * Item click handler that plays the tapped track. Positions outside 0..size-1 of tracks are
 * ignored, so playTrack only ever gets a valid index.
 */
package com.selrodor.app;

import android.view.View;
import android.widget.AdapterView;

public class MusicItemClickListener implements AdapterView.OnItemClickListener {
    public final MusicActivity activity;

    public MusicItemClickListener(MusicActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (position >= 0 && position < activity.tracks.size()) {
            activity.playTrack(position);
        }
    }
}
