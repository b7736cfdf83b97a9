/*
 * One card of a member's space dynamics, as DynamicsCardView draws it: a header (avatar, title,
 * subtitle), the text, a wide thumbnail, a linked footer box (image, title, subtitle) and a tag
 * line. Every string starts empty and is never null; bvid is the video a tap opens, unless the
 * card is marked unplayable.
 */
package com.selrodor.app;

public class VideoCardData {
    public String title = "";
    public String subtitle = "";
    public String description = "";
    public String avatarUrl = "";
    public String thumbnailUrl = "";
    public String footerLink = "";
    public String footerTitle = "";
    public String footerSubtitle = "";
    public String footerImageUrl = "";
    public String tag = "";
    public String bvid = "";
    public boolean unplayable;
}
