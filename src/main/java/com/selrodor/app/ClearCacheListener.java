/*
 * Confirm handler for clearing images. It clears the ImageLoader disk cache and its other caches,
 * then refreshes the settings labels and shows a toast.
 */
package com.selrodor.app;

import android.content.DialogInterface;
import android.widget.Toast;

import unnamed.ImageLoader;

public class ClearCacheListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public ClearCacheListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        ImageLoader.clearDiskCache();
        ImageLoader.clearCaches();
        // Runs after both clears, so the labels are recomputed from the emptied caches.
        activity.refreshLabels();
        Toast.makeText(activity, "已清除", Toast.LENGTH_SHORT).show();
    }
}
