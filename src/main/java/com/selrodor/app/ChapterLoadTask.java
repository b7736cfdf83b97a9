/*
 * Loads one chapter's text off the main thread and posts it to a TextSetTask on the activity's
 * handler.
 */
package com.selrodor.app;

import android.widget.TextView;

import java.util.ArrayList;

public class ChapterLoadTask implements Runnable {
    public final NovelActivity activity;
    public final ArrayList chapters;
    public final int index;
    public final BookSource source;
    public final TextView view;

    public ChapterLoadTask(NovelActivity activity, ArrayList chapters, int index, BookSource source, TextView view) {
        this.activity = activity;
        this.chapters = chapters;
        this.index = index;
        this.source = source;
        this.view = view;
    }

    @Override
    public void run() {
        String str;
        // A one-slot array lets the posted task read the text produced here.
        final String[] result = new String[1];
        try {
            // The chapter entry's value is fetched as a page in the source's charset.
            String html = NovelUtil.fetchHtml(((KeyValuePair) this.chapters.get(this.index)).value, this.source.charset);
            // An empty content rule means the whole page is used.
            if (this.source.contentRule.isEmpty()) {
                str = html;
            } else {
                str = NovelUtil.findFirstMatch(html, this.source.contentRule);
            }
            // 规则没匹配到内容时退回整页
            String body = !str.isEmpty() ? str : html;
            result[0] = NovelUtil.htmlToText(body);
            if (result[0].isEmpty()) {
                result[0] = "未能解析出正文，请检查书源的 content 规则。";
            }
        } catch (Throwable error) {
            // Any failure, including a bad index, becomes a readable message instead of crashing
            // the worker thread.
            result[0] = "加载正文失败：" + error.getMessage();
        }
        this.activity.mainHandler.post(new TextSetTask(this, result));
    }
}
