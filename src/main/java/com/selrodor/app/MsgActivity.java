/*
 * Builds a private-message inbox screen entirely in code: a header with back, mark-all-read and
 * refresh controls, a status line, and a list that MessageAdapter draws from the shared messages
 * list. onCreate builds the layout first and then calls loadMessages, which either empties the
 * list for a logged-out user or starts a LoadMessagesTask thread. markAllRead gathers the
 * conversations with unread counts, posts a ClearUnreadRunnable to the main thread and runs one
 * MarkReadTask per sender on a pool. A separate ExecutorAwaitTask thread waits on that pool.
 * formatTime turns a raw timestamp into a clock time, a yesterday label or a month-day date.
 */
package com.selrodor.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.EventReporter;
import unnamed.ImageLoader;
import unnamed.ThemeColors;

public class MsgActivity extends Activity {
    
    /**
     * These views are assigned only in buildLayout, so loadMessages and markAllRead must not run
     * before it; onCreate keeps that order.
     */
    public ListView listView; public MessageAdapter adapter; public TextView statusText;
    /**
     * The list holds MessageItem objects, which markAllRead casts to. The handler is bound to the
     * main looper, so runnables posted to it run on the UI thread.
     */
    public final ArrayList messages = new ArrayList(); public final Handler handler = new Handler(Looper.getMainLooper());
    
    @Override   public void onCreate(Bundle b) { super.onCreate(b);MainActivity.applyWindowStyle(this);
        // Only exceptions thrown during this synchronous setup are caught here. They replace the
        // screen with the stack trace, so the page is never left blank.
        try { setContentView(buildLayout()); loadMessages(); } catch (Throwable t) { TextView v = new TextView(this); v.setText("消息页加载失败：\n" + Log.getStackTraceString(t)); v.setTextColor(0xFFFFFFFF); v.setPadding(30, 60, 30, 30); setContentView(v); }
    }

    public View buildLayout() {
        LinearLayout root = new LinearLayout(this); root.setOrientation(LinearLayout.VERTICAL); root.setBackgroundColor(MainActivity.bgColor);

        // 标题栏
        LinearLayout header = new LinearLayout(this); header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL); header.setPadding(dpToPx(8), dpToPx(10), dpToPx(14), dpToPx(8));
        TextView backBtn = new TextView(this); backBtn.setText("‹"); backBtn.setTextColor(MainActivity.textColor); backBtn.setTextSize(30); backBtn.setGravity(Gravity.CENTER); header.addView(backBtn, new LinearLayout.LayoutParams(dpToPx(40), dpToPx(40))); backBtn.setOnClickListener(new MsgCloseListener(this)); TextView title = new TextView(this); title.setText("消息");
        title.setTextColor(MainActivity.textColor); title.setTextSize(19); title.setTypeface(Typeface.DEFAULT_BOLD);
        // A width of 0 with weight 1 lets the title take the remaining width, which pushes both
        // buttons to the right edge.
        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        tp.leftMargin = dpToPx(6); header.addView(title, tp);

        // 一键已读按钮
        Button readAllBtn = new Button(this); readAllBtn.setText("一键已读"); readAllBtn.setTextColor(MainActivity.accentColor);
        readAllBtn.setTextSize(11); readAllBtn.setAllCaps(false); readAllBtn.setPadding(dpToPx(10), 0, dpToPx(10), 0);
        readAllBtn.setBackground(roundedBackground(ThemeColors.withThemeRgb(0x22FB7299), dpToPx(15)));
        LinearLayout.LayoutParams rrp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(30));
        rrp.rightMargin = dpToPx(6); header.addView(readAllBtn, rrp); readAllBtn.setOnClickListener(new MsgRefreshClickListener(this));

        // 刷新按钮
        Button smallBtn = new Button(this); smallBtn.setText("刷新");
        smallBtn.setTextColor(0xFFFFFFFF); smallBtn.setTextSize(11); smallBtn.setAllCaps(false);
        smallBtn.setPadding(dpToPx(12), 0, dpToPx(12), 0);
        smallBtn.setBackground(roundedBackground(0x33FFFFFF, dpToPx(15)));
        LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(30));
        header.addView(smallBtn, sp); smallBtn.setOnClickListener(new MsgBackClickListener(this)); root.addView(header);

        statusText = new TextView(this); statusText.setText("加载中…"); statusText.setTextColor(MainActivity.subTextColor);
        statusText.setTextSize(12); statusText.setPadding(dpToPx(18), dpToPx(4), dpToPx(18), dpToPx(6));
        root.addView(statusText);

        listView = new ListView(this); listView.setDivider(null); listView.setDividerHeight(0);
        listView.setPadding(dpToPx(10), 0, dpToPx(10), dpToPx(12)); listView.setClipToPadding(false);
        listView.setCacheColorHint(Color.TRANSPARENT); listView.setSelector(new ColorDrawable(Color.TRANSPARENT)); listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new MessageAdapter(this);
        listView.setAdapter(adapter); listView.setOnItemClickListener(new MsgItemClickListener(this));
        // -1 is MATCH_PARENT, and a height of 0 with weight 1 gives the list all the vertical
        // space left below the header and status line.
        root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
        return root;
    }

    /**
     * The cast truncates toward zero, so at density 2.75, 15dp gives 41.25 and becomes 41 px.
     */
    public int dpToPx(float dp) { return (int) (dp * getResources().getDisplayMetrics().density); }
    public GradientDrawable roundedBackground(int color, float r) { GradientDrawable g = new GradientDrawable(); g.setColor(color); g.setCornerRadius(r); return g; }

    public void loadMessages() {
        // Without a user id the list is cleared and the adapter is notified, and no loading thread
        // starts.
        if (WebApiClient.getUserId() == null) { statusText.setText("登录后可查看私信"); messages.clear(); adapter.notifyDataSetChanged(); return; }
        statusText.setText("加载中…"); new Thread(new LoadMessagesTask(this)).start();
    }

    public void markAllRead() {
        ArrayList senderIds = new ArrayList();
        // Only conversations with an unreadCount above zero are collected. Each id is later
        // unboxed as a Long.
        for (Object o : messages) { MessageItem m = (MessageItem) o; if (m.unreadCount > 0) senderIds.add(m.id);
        }
        if (senderIds.isEmpty()) { Toast.makeText(this,"没有未读消息", Toast.LENGTH_SHORT).show(); return; } statusText.setText("正在标记已读…");
        // The clearing runnable is queued on the main thread before any request task is submitted.
        handler.post(new ClearUnreadRunnable(this));
        // done and success are shared by all pool threads, so they are atomics. total lets the
        // waiting task know how many tasks to expect.
        final int total = senderIds.size(); final AtomicInteger done = new AtomicInteger(0); final AtomicInteger success = new AtomicInteger(0);

        // 并发标记每个会话为已读
        ExecutorService pool = Executors.newFixedThreadPool(6, EventReporter.threadFactory(10));
        for (Object id : senderIds) {
            final long fSenderId = (Long) id;
            pool.execute(new MarkReadTask(this, fSenderId, done, success));
        }
        // After shutdown the pool accepts no new tasks but still runs the queued ones, so it can
        // terminate once they finish.
        pool.shutdown();
        // 等待全部任务结束后汇总结果
        new Thread(new ExecutorAwaitTask(this, pool, done, total)).start();
    }

    /**
     * Delegates to ImageLoader.normalizeUrl.
     */
    public static String toDisplayText(String s) { return ImageLoader.normalizeUrl(s); }
    public static String formatTime(long raw) {
        // A zero or negative value yields an empty string.
        if (raw <= 0) return "";
        // 秒级时间戳转为毫秒
        long ts = raw < 100000000000L ? raw * 1000L : raw; Date d = new Date(ts); long diff = System.currentTimeMillis() - ts;
        // The choice uses elapsed time, not calendar days. Under 86400000 ms (24 h) it shows
        // HH:mm, under 48 h it shows yesterday, and anything older shows MM-dd. A future timestamp
        // gives a negative diff and so shows HH:mm.
        if (diff < 86400000) return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(d);
        if (diff < 172800000) return "昨天"; return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(d);
    }
}
