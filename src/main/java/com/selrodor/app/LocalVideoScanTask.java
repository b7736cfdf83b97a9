/*
 * Scans the device's video MediaStore, newest first, for files whose path matches a fixed pattern.
 * Each row becomes a MediaItem with a content URI, the display name and a duration label. The
 * list, or an error item if the query throws, is always passed to CachedListUpdater through the
 * handler, and that task replaces the shelf's items.
 */
package com.selrodor.app;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

import unnamed.MediaItem;

public class LocalVideoScanTask implements Runnable {
    public final ShelfActivity activity;

    public LocalVideoScanTask(ShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList list = new ArrayList();
        try {
            String[] proj = {MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DURATION};
            // DATA holds the file path, and the pattern has % on both sides, so the folder name
            // can match anywhere in the path.
            String selection = MediaStore.Video.Media.DATA + " LIKE ?";
            String[] args = {"%BiliAudio%"};
            Cursor c = activity.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    proj, selection, args,
                    MediaStore.Video.Media.DATE_ADDED + " DESC");
            if (c != null) {
                // Column indexes are looked up once before the loop instead of once per row.
                int idCol = c.getColumnIndex(MediaStore.Video.Media._ID);
                int nameCol = c.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
                int durCol = c.getColumnIndex(MediaStore.Video.Media.DURATION);
                while (c.moveToNext()) {
                    long id = c.getLong(idCol);
                    String name = c.getString(nameCol);
                    // DURATION is in milliseconds, so 125000 becomes formatDuration(125) plus the
                    // separator; a value of 0 leaves the time part out of the label.
                    int dur = c.getInt(durCol);
                    Uri uri = ContentUris.withAppendedId(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    MediaItem item = new MediaItem("uri:" + uri.toString(),
                            name,
                            (dur > 0 ? MediaItem.formatDuration(dur / 1000) + "  \u00b7  " : "")
                                    + "\u5df2\u7f13\u5b58 MP4",
                            null);
                    // The id keeps the uri: prefix, while name is overwritten with the bare URI
                    // string.
                    item.name = uri.toString();
                    list.add(item);
                }
                c.close();
            }
        } catch (Throwable e) {
            // On any failure, an item with an empty id carrying the error text is appended after
            // any rows already read, so the shelf shows the error instead of the empty-state
            // message.
            list.add(new MediaItem("", "\u8bfb\u53d6\u7f13\u5b58\u5931\u8d25\uff1a" + e.getMessage(),
                    "", null));
        }
        // The list is built here and applied only through the handler, so the activity's items
        // change on the handler's thread.
        activity.handler.post(new CachedListUpdater(this, list));
    }
}
