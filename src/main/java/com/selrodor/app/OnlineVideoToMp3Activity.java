/*
 * Lists online videos (recommendations, else popular) and converts the audio track of the tapped
 * one to MP3. The result is left in the static fields that MusicActivity reads when this screen
 * returns RESULT_OK.
 */
package com.selrodor.app;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

import unnamed.IconUtils;

public class OnlineVideoToMp3Activity extends Activity {
    /** Read by MusicActivity as the MP3's path (the names are off, see MusicActivity.onActivityResult). */
    public static String cachedTitle;
    /** Read by MusicActivity as the track title. */
    public static String cachedBvid;
    /** Read by MusicActivity as the track subtitle. */
    public static String cachedCoverUrl;

    public LinearLayout listLayout;
    public TextView statusView;
    public LinearLayout progressPanel;
    public ProgressBar progressBar;
    public TextView progressText;
    /** True while a ConvertTask runs, so a second tap does not start another one. */
    public boolean converting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.applyWindowStyle(this);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(MainActivity.bgColor);

        // 顶部 bar：返回 + 标题
        LinearLayout top = new LinearLayout(this);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(dp(8), dp(10), dp(12), dp(6));
        View backView = IconUtils.createFitIconView(this, "back", MainActivity.textColor, 22);
        backView.setPadding(dp(8), dp(8), dp(8), dp(8));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top.addView(backView, new LinearLayout.LayoutParams(dp(40), dp(40)));
        TextView title = new TextView(this);
        title.setText("在线视频转 MP3");
        title.setTextColor(MainActivity.textColor);
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        top.addView(title);
        page.addView(top);

        // 转换进度（平时隐藏）
        progressPanel = new LinearLayout(this);
        progressPanel.setOrientation(LinearLayout.VERTICAL);
        progressPanel.setPadding(dp(16), dp(4), dp(16), dp(8));
        progressPanel.setVisibility(View.GONE);
        progressText = new TextView(this);
        progressText.setTextColor(MainActivity.textColor);
        progressText.setTextSize(13);
        progressPanel.addView(progressText);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressPanel.addView(progressBar);
        page.addView(progressPanel);

        statusView = new TextView(this);
        statusView.setText("正在获取在线视频…");
        statusView.setTextColor(MainActivity.subTextColor);
        statusView.setTextSize(12);
        statusView.setPadding(dp(16), dp(4), dp(16), dp(8));
        page.addView(statusView);

        ScrollView scroll = new ScrollView(this);
        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setPadding(dp(12), 0, dp(12), dp(12));
        scroll.addView(listLayout);
        page.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(page);

        new Thread(new FetchVideosTask(this)).start();
    }

    public int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A feed or popular entry as a list item; null without a title or without any id. */
    public static VideoInfo parseVideoInfo(JSONObject json) {
        if (json == null) return null;
        VideoInfo info = new VideoInfo();
        info.name = WebApiClient.stripHighlight(json.optString("title", "")).trim();
        info.bvid = json.optString("bvid", "");
        info.aid = json.optString("aid", json.optString("id", ""));
        info.coverUrl = json.optString("pic", "");
        JSONObject owner = json.optJSONObject("owner");
        info.author = owner == null ? "" : owner.optString("name", "");
        info.duration = json.optInt("duration", 0);
        if (info.name.isEmpty() || (info.bvid.isEmpty() && info.aid.isEmpty())) return null;
        return info;
    }

    public static void displayStatus(OnlineVideoToMp3Activity activity, String text) {
        activity.statusView.setText(text);
    }

    public static void displayVideoList(OnlineVideoToMp3Activity activity, List videos) {
        activity.listLayout.removeAllViews();
        activity.statusView.setText("共 " + videos.size() + " 个视频，点一下转成 MP3");
        for (Object o : videos) {
            VideoInfo item = (VideoInfo) o;
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(activity.dp(14), activity.dp(10), activity.dp(14), activity.dp(10));
            row.setBackground(activity.getDrawable(android.R.drawable.list_selector_background));
            TextView name = new TextView(activity);
            name.setText(item.name);
            name.setTextColor(MainActivity.textColor);
            name.setTextSize(13.5f);
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            row.addView(name);
            TextView sub = new TextView(activity);
            sub.setText(item.author + " · " + MusicActivity.formatTime(item.duration * 1000));
            sub.setTextColor(MainActivity.subTextColor);
            sub.setTextSize(10.5f);
            row.addView(sub);
            row.setOnClickListener(new ConvertClickListener(activity, item));
            activity.listLayout.addView(row);
        }
    }

    /** Shows the progress display and runs a ConvertTask for item on a new thread. */
    public static void startConvert(OnlineVideoToMp3Activity activity, VideoInfo item) {
        if (activity.converting) return;
        activity.converting = true;
        displayError(activity, 0, "准备转换：" + item.name);
        new Thread(new ConvertTask(activity, item)).start();
    }

    /**
     * The conversion progress display (despite the name): percent 0..100 with a message; -1 takes
     * it down after a failure. Mp3ProgressListener calls it from the worker thread, so it must
     * post to the UI thread itself.
     */
    public static void displayError(final OnlineVideoToMp3Activity activity, final int percent, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (percent < 0) {
                    activity.converting = false;
                    activity.progressPanel.setVisibility(View.GONE);
                    activity.statusView.setText(message);
                    return;
                }
                activity.progressPanel.setVisibility(View.VISIBLE);
                activity.progressBar.setProgress(percent);
                activity.progressText.setText(message + "  " + percent + "%");
            }
        });
    }
}
