/*
 * One online video in the video-to-MP3 list: its title (name), ids, cover, uploader and length in
 * seconds. A row tap hands it to ConvertTask, which needs bvid (or aid) to fetch the audio.
 */
package com.selrodor.app;

public class VideoInfo {
    public String name;
    public String bvid;
    public String aid;
    public String coverUrl;
    public String author;
    public int duration;

    public VideoInfo() {
    }
}
