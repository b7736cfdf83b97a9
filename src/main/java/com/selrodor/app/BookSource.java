/*
 * Holds one book-source definition: its name, base URL and charset, plus the rules for searching,
 * reading a table of contents and extracting content. `fromJson` and `toJson` convert it to and
 * from JSON using matching keys, so a saved source reloads unchanged.
 */
package com.selrodor.app;

import org.json.JSONObject;

public class BookSource {
    public String name = "";
    public String url = "";
    public String charset = "UTF-8";
    public String searchUrl = "";
    public String searchItem = "";
    public String searchName = "";
    public String searchAuthor = "";
    public String searchLink = "";
    public String tocItem = "";
    public String tocName = "";
    public String tocLink = "";
    public String contentRule = "";

    /**
     * Missing keys fall back to the field defaults, with charset defaulting to "UTF-8", so a
     * partial object still yields a `BookSource`.
     */
    public static BookSource fromJson(JSONObject obj) {
        BookSource source = new BookSource();
        source.name = obj.optString("name", "");
        source.url = obj.optString("url", "");
        source.charset = obj.optString("charset", "UTF-8");
        source.searchUrl = obj.optString("searchUrl", "");
        source.searchItem = obj.optString("searchItem", "");
        source.searchName = obj.optString("searchName", "");
        source.searchAuthor = obj.optString("searchAuthor", "");
        source.searchLink = obj.optString("searchLink", "");
        source.tocItem = obj.optString("tocItem", "");
        source.tocName = obj.optString("tocName", "");
        source.tocLink = obj.optString("tocLink", "");
        // The content rule is read from the JSON key "content", not "contentRule"; `toJson` writes
        // the same key back.
        source.contentRule = obj.optString("content", "");
        return source;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        // If a `put` call throws, the exception is swallowed and the object is returned with only
        // the keys written before the failure.
        try {
            obj.put("name", name);
            obj.put("url", url);
            obj.put("charset", charset);
            obj.put("searchUrl", searchUrl);
            obj.put("searchItem", searchItem);
            obj.put("searchName", searchName);
            obj.put("searchAuthor", searchAuthor);
            obj.put("searchLink", searchLink);
            obj.put("tocItem", tocItem);
            obj.put("tocName", tocName);
            obj.put("tocLink", tocLink);
            obj.put("content", contentRule);
        } catch (Throwable ignored) {}
        return obj;
    }

    /**
     * A source needs a name, a search URL, a search item rule and a search link rule; the base
     * URL, table-of-contents rules and content rule are optional here.
     */
    public boolean isValid() {
        return !name.isEmpty() && !searchUrl.isEmpty() && !searchItem.isEmpty() && !searchLink.isEmpty();
    }
}
