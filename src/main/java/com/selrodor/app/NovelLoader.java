/*
 * Background search that asks every valid book source for a key and gathers the hits as
 * ChapterItem objects in the shared results list, then posts a ForwardTask to the activity's main
 * handler. For each source it builds the search URL, fetches the page in that source's charset,
 * splits it into result blocks with the searchItem pattern, and takes name, author and link from
 * each block. The list is filled on this worker thread, so the UI should read it only once the
 * posted task runs.
 */
package com.selrodor.app;

import java.util.ArrayList;

public class NovelLoader implements Runnable {
    public final NovelActivity activity;
    public final String bookKey;
    public final ArrayList results;

    public NovelLoader(NovelActivity activity, String bookKey, ArrayList results) {
        this.activity = activity;
        this.bookKey = bookKey;
        this.results = results;
    }

    @Override
    public void run() {
        for (BookSource source : activity.sources) {
            if (!source.isValid()) continue;
            try {
                String searchUrl = NovelUtil.buildSearchUrl(source.searchUrl, bookKey);
                String html = NovelUtil.fetchHtml(searchUrl, source.charset);
                ArrayList<String> matches = NovelUtil.findAllMatches(html, source.searchItem);
                for (String match : matches) {
                    ChapterItem item = new ChapterItem();
                    item.source = source.name;
                    // Title comes from searchName and summary from searchAuthor, both passed
                    // through NovelActivity.cleanText.
                    item.title = NovelActivity.cleanText(NovelUtil.findFirstMatch(match, source.searchName));
                    item.summary = NovelActivity.cleanText(NovelUtil.findFirstMatch(match, source.searchAuthor));
                    String href = NovelUtil.findFirstMatch(match, source.searchLink);
                    item.url = NovelUtil.resolveUrl(source.url, href);
                    // Hits with no title or no resolved URL are dropped; an empty summary is
                    // allowed.
                    if (!item.title.isEmpty() && !item.url.isEmpty()) {
                        results.add(item);
                    }
                }
            } catch (Throwable ignored) {}
        }
        // Posted after the loop even when every source failed or found nothing, so the screen
        // still gets a completion step.
        activity.mainHandler.post(new ForwardTask(this));
    }
}
