/*
 * Applies a finished scan to the shelf activity. It replaces the activity's items with the scanned
 * list, then shows the empty-state message if nothing was found, or passes null to clear the
 * message.
 */
package com.selrodor.app;

import java.util.ArrayList;

public class CachedListUpdater implements Runnable {
    public final LocalVideoScanTask adapterHolder;

    public final ArrayList items;

    public CachedListUpdater(LocalVideoScanTask adapterHolder, ArrayList items) {
        this.adapterHolder = adapterHolder;
        this.items = items;
    }

    @Override
    public void run() {
        // Clear followed by addAll keeps the list instance the activity already holds instead of
        // swapping in the scanned list.
        adapterHolder.activity.items.clear();
        adapterHolder.activity.items.addAll(items);
        adapterHolder.activity.showMessage(items.isEmpty()
                ? "\u8fd8\u6ca1\u6709\u7f13\u5b58\u89c6\u9891\u3002\u64ad\u653e\u9875\u70b9\u300c\u7f13\u5b58MP4\u300d\u5373\u53ef\u79bb\u7ebf\u4fdd\u5b58"
                : null);
    }
}
