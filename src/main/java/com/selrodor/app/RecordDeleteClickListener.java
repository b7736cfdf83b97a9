/*
 * Handles the delete dialog button for one recording: it stops playback if that file is playing,
 * deletes the file and refreshes the list.
 */
package com.selrodor.app;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

public class RecordDeleteClickListener implements DialogInterface.OnClickListener {
    public final RecorderActivity activity;
    public final File file;

    public RecordDeleteClickListener(RecorderActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The player is released before deletion only when it holds this exact file.
        if (activity.playingFile != null && activity.playingFile.equals(file)) activity.releasePlayer();
        file.delete();
        // The list is reloaded from disk, so it shows whatever state the delete left behind.
        activity.loadRecordings();
        Toast.makeText(activity, "已删除", Toast.LENGTH_SHORT).show();
    }
}
