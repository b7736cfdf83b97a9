/*
 * Click listener that opens the novel screen through MainActivity.openWithTitle with a fixed title
 * string.
 */
package com.selrodor.app;

public class NovelEntryClick implements android.view.View.OnClickListener {
    public final MainActivity activity;
    public NovelEntryClick(MainActivity a){ activity=a; }
    @Override public void onClick(android.view.View v) { MainActivity.openWithTitle(activity, NovelActivity.class, "小说吧 · 音乐吧"); }
}
