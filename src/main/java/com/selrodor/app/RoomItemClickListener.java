/*
 * Opens the tapped live room of the grid; positions outside the room list are ignored.
 */
package com.selrodor.app;

import android.view.View;
import android.widget.AdapterView;

public class RoomItemClickListener implements AdapterView.OnItemClickListener {
    public final LiveActivity activity;

    public RoomItemClickListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= activity.rooms.size()) return;
        activity.openRoom(activity.rooms.get(position));
    }
}
