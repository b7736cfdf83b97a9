/*
 * Index of one bundled book as parsed by BookLoader.loadIndex: id, display name, author and intro,
 * the chapter and character counts, and three maps keyed by the Integer chapter number that give
 * each chapter's byte offset and text length in the book's binary, and its title.
 */
package com.selrodor.app;

import java.util.Map;

public class BookInfo {
    public final String id;
    public final String name;
    public final String author;
    public final String intro;
    public final int chapterCount;
    public final int totalChars;
    public final Map offsets;
    public final Map lengths;
    public final Map titles;

    public BookInfo(String id, String name, String author, String intro, int chapterCount,
                    int totalChars, Map offsets, Map lengths, Map titles) {
        this.id = id;
        this.name = name;
        this.author = author;
        this.intro = intro;
        this.chapterCount = chapterCount;
        this.totalChars = totalChars;
        this.offsets = offsets;
        this.lengths = lengths;
        this.titles = titles;
    }

    /**
     * A book whose index lists no chapter cannot be read, so it is left off the book list.
     */
    public boolean isAvailable() {
        return chapterCount > 0;
    }

    public static Map getOffsets(BookInfo info) {
        return info.offsets;
    }

    public static Map getLengths(BookInfo info) {
        return info.lengths;
    }
}
