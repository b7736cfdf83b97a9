/*
 * One track in the music list. The field names of the two Uris are swapped against their use:
 * coverUri holds the audio source handed to the player, and videoUri holds the cover picture
 * (null when the track has none).
 */
package com.selrodor.app;

import android.net.Uri;

public class MediaInfo {
    public String title;
    public String subtitle;
    /** The audio file or content Uri that playTrack passes to setDataSource. */
    public Uri coverUri;
    /** The cover picture that updateCover shows, or null. */
    public Uri videoUri;
    public long sizeBytes;

    public MediaInfo() {
    }
}
