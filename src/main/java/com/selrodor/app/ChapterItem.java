/*
 * Plain search result with every field starting as an empty string, never null.
 */
package com.selrodor.app;

public class ChapterItem {
    public String source = "";
    public String title = "";
    public String summary = "";
    public String url = "";

    /**
     * Joins source and URL with "|", so the same URL from two sources gives two different keys.
     */
    public String key() {
        return source + "|" + url;
    }
}
