/*
 * One card of the follow feed: a dynamic (text, first image) or an uploaded video, with its
 * author, publish line and counters. Strings start empty so cards can test them with isEmpty;
 * page goes with the bvid when a tap opens the video.
 */
package com.selrodor.app;

public class DynamicItem {
    public String mid = "";
    public String bvid = "";
    public String title = "";
    public String cover = "";
    public String duration = "";
    public String pubTime = "";
    public String pubAction = "";
    public String authorName = "";
    public String authorFace = "";
    public String text = "";
    public String imageUrl = "";
    public long playCount;
    public long danmakuCount;
    public long commentCount;
    public long forwardCount;
    public long likeCount;
    public boolean liked;
    public int page;
}
