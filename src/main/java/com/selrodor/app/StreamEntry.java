/*
 * One live room of the room grid: its room id, title, streamer name, cover and online count, plus
 * the streamer's uid, which is set after construction.
 */
package com.selrodor.app;

public class StreamEntry {
    public final long roomId;
    public final String title;
    public final String uname;
    public final String cover;
    public final long online;
    public long uid;

    public StreamEntry(long roomId, String title, String uname, String cover, long online) {
        this.roomId = roomId;
        this.title = title;
        this.uname = uname;
        this.cover = cover;
        this.online = online;
    }
}
