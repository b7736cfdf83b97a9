/*
 * Background scan for the music screen. It reads the device's music from the media store (title,
 * artist, album, size and album cover), then adds the MP3s that the converters left in the app's
 * own "music" folder, which the media store does not index. The list goes to the UI thread through
 * MusicListUpdater; a failed query just leaves that part out.
 */
package com.selrodor.app;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class MusicLoadRunnable implements Runnable {
    public final MusicActivity activity;

    public MusicLoadRunnable(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList list = new ArrayList();
        try {
            scanMediaStore(list);
        } catch (Throwable ignored) {
        }
        try {
            scanFolder(activity.getExternalFilesDir("music"), list);
        } catch (Throwable ignored) {
        }
        activity.runOnUiThread(new MusicListUpdater(this, list));
    }

    public void scanMediaStore(ArrayList list) {
        Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.SIZE
        };
        // Ringtones, notifications and voice notes are not music and stay out of the list.
        Cursor cursor = activity.getContentResolver().query(base, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                MediaInfo track = new MediaInfo();
                track.coverUri = ContentUris.withAppendedId(base, cursor.getLong(0));
                track.title = cursor.getString(1);
                String artist = cursor.getString(2);
                String album = cursor.getString(3);
                if (artist == null || artist.isEmpty() || "<unknown>".equals(artist)) artist = "未知歌手";
                track.subtitle = (album == null || album.isEmpty() || "<unknown>".equals(album)) ? artist : artist + " · " + album;
                long albumId = cursor.getLong(4);
                if (albumId > 0) {
                    track.videoUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
                }
                track.sizeBytes = cursor.getLong(5);
                if (track.title == null || track.title.isEmpty()) track.title = "未知曲目";
                list.add(track);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Adds every .mp3 under dir, newest first within each folder, going one folder level at a
     * time (video2mp3 and online2mp3 are where the converters write).
     */
    public void scanFolder(File dir, ArrayList list) {
        if (dir == null) return;
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File f : files) {
            if (f.isDirectory()) {
                scanFolder(f, list);
            } else if (f.getName().toLowerCase().endsWith(".mp3") && f.length() > 0) {
                MediaInfo track = new MediaInfo();
                String name = f.getName();
                track.title = name.substring(0, name.length() - 4);
                String folder = f.getParentFile() == null ? "" : f.getParentFile().getName();
                track.subtitle = "video2mp3".equals(folder) ? "视频转MP3" : "online2mp3".equals(folder) ? "在线视频" : "本机文件";
                track.coverUri = Uri.fromFile(f);
                track.sizeBytes = f.length();
                list.add(track);
            }
        }
    }
}
