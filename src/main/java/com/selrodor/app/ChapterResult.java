/*
 * One chapter read from a bundled book by BookLoader.readChapter: its chapter number (1-based),
 * its title and its body text.
 */
package com.selrodor.app;

public class ChapterResult {
    public final int chapter;
    public final String title;
    public final String body;

    public ChapterResult(int chapter, String title, String body) {
        this.chapter = chapter;
        this.title = title;
        this.body = body;
    }
}
