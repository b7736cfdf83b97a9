/*
 * Message row data; strings start empty, and counts and ids start at zero.
 */
package com.selrodor.app;

public class MessageItem {
    public String title = "";
    public String avatarUrl = "";
    public String author = "";
    public String date = "";
    public int unreadCount;
    public long timestamp;
    public long id;
}
