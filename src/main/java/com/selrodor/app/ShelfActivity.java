/*
 * The shelf screen for one of the account lists: watch history (local records merged with the
 * server's), watch later, favourites and locally cached videos. The list is a VideoGridAdapter of
 * MediaItem rows; a message line shows the empty state or a load error.
 */
package com.selrodor.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HistoryStore;
import unnamed.MediaItem;

public class ShelfActivity extends Activity {
    /**
     * Both come from the intent extra "mode" ("history", "cache", "fav", "later"); currentTab is
     * what ShelfClickListener checks before it clears the local history.
     */
    public String mode = "history";
    public String currentTab = "history";
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<MediaItem> items = new ArrayList<MediaItem>();
    public TextView subtitleView;
    public TextView messageView;
    public VideoGridAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.applyWindowStyle(this);
        String m = getIntent() != null ? getIntent().getStringExtra("mode") : null;
        if (m != null) { mode = m; currentTab = m; }
        setContentView(buildLayout());
        load();
    }

    public View buildLayout() {
        LinearLayout root = new LinearLayout(this); root.setOrientation(LinearLayout.VERTICAL); root.setBackgroundColor(MainActivity.bgColor);

        // 标题栏：返回 + 标题/来源 + 清空或刷新
        LinearLayout header = new LinearLayout(this); header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL); header.setPadding(dp(8), dp(10), dp(14), dp(8));
        TextView back = new TextView(this); back.setText("‹"); back.setTextColor(MainActivity.textColor); back.setTextSize(30); back.setGravity(Gravity.CENTER);
        back.setOnClickListener(v -> finish()); header.addView(back, new LinearLayout.LayoutParams(dp(40), dp(40)));
        LinearLayout titles = new LinearLayout(this); titles.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this); title.setText(getTitleText()); title.setTextColor(MainActivity.textColor); title.setTextSize(19); title.setTypeface(Typeface.DEFAULT_BOLD);
        titles.addView(title);
        subtitleView = new TextView(this); subtitleView.setText(getSourceLabel()); subtitleView.setTextColor(MainActivity.subTextColor); subtitleView.setTextSize(11);
        titles.addView(subtitleView);
        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        tp.leftMargin = dp(6); header.addView(titles, tp);
        // Only the history shelf clears (ShelfClickListener checks currentTab); the others reload.
        Button action = new Button(this); action.setText("history".equals(currentTab) ? "清空" : "刷新");
        action.setTextColor(0xFFFFFFFF); action.setTextSize(11); action.setAllCaps(false); action.setPadding(dp(12), 0, dp(12), 0);
        GradientDrawable bg = new GradientDrawable(); bg.setColor(0x33FFFFFF); bg.setCornerRadius(dp(15)); action.setBackground(bg);
        action.setOnClickListener(new ShelfClickListener(this));
        header.addView(action, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(30)));
        root.addView(header);

        messageView = new TextView(this); messageView.setTextColor(MainActivity.subTextColor); messageView.setTextSize(13);
        messageView.setGravity(Gravity.CENTER); messageView.setPadding(dp(18), dp(24), dp(18), dp(24)); messageView.setVisibility(View.GONE);
        root.addView(messageView);

        ListView list = new ListView(this); list.setDivider(new ColorDrawable(Color.TRANSPARENT)); list.setDividerHeight(dp(9));
        list.setPadding(dp(12), 0, dp(12), dp(12)); list.setClipToPadding(false);
        list.setCacheColorHint(Color.TRANSPARENT); list.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new VideoGridAdapter(this, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener((p, v, pos, id) -> play(items.get(pos)));
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        return root;
    }

    public int dp(float v) { return (int) (v * getResources().getDisplayMetrics().density); }

    public String getTitleText() {
        if ("fav".equals(mode)) return "我的收藏";
        if ("later".equals(mode)) return "稍后再看";
        if ("cache".equals(mode)) return "离线缓存";
        return "历史记录";
    }

    /** Loads the list of the current mode; every path ends in showMessage on the main thread. */
    public void load() {
        subtitleView.setText(getSourceLabel());
        if ("history".equals(mode)) {
            // The local records show at once; ShelfLoadTask then merges the site's history (when
            // logged in with history sync on) or hands the local list back unchanged.
            ArrayList<MediaItem> local = HistoryStore.getAll(this);
            items.clear();
            items.addAll(local);
            showMessage(local.isEmpty() ? getEmptyText() : null);
            new Thread(new ShelfLoadTask(this, local)).start();
        } else {
            items.clear();
            showMessage("加载中…");
            new Thread("cache".equals(mode) ? new LocalVideoScanTask(this) : new ShelfLoadRunnable(this)).start();
        }
    }

    /** Every favourite folder's videos, each video once. */
    public void loadFavorites(ArrayList<MediaItem> out) throws Exception {
        JSONArray folders = WebApiClient.getFavFolders(WebApiClient.getUserId());
        java.util.HashSet<String> seen = new java.util.HashSet<String>();
        for (int i = 0; i < folders.length(); i++) {
            JSONObject f = folders.optJSONObject(i);
            if (f == null) continue;
            // Pages hold 20 videos; a shorter page is the folder's last.
            for (int pn = 1; ; pn++) {
                JSONArray medias = WebApiClient.getFavVideos(f.optString("id"), pn);
                for (int j = 0; j < medias.length(); j++) {
                    MediaItem item = MainActivity.toMediaItem(medias.optJSONObject(j));
                    if (!item.isIdEmpty() && seen.add(item.id)) out.add(item);
                }
                if (medias.length() < 20) break;
            }
        }
    }

    public void loadWatchLater(ArrayList<MediaItem> out) throws Exception {
        JSONArray list = WebApiClient.getWatchLater();
        for (int i = 0; i < list.length(); i++) {
            MediaItem item = MainActivity.toMediaItem(list.optJSONObject(i));
            if (!item.isIdEmpty()) out.add(item);
        }
    }

    /** Refreshes the list and shows message on the message line, or hides the line for null. */
    public void showMessage(String message) {
        adapter.notifyDataSetChanged();
        messageView.setText(message == null ? "" : message);
        messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }

    public String getEmptyText() {
        if ("fav".equals(mode)) return "收藏夹里还没有视频";
        if ("later".equals(mode)) return "稍后再看列表是空的";
        if ("cache".equals(mode)) return "还没有缓存视频";
        return "还没有观看记录，先去推荐页看个视频吧";
    }

    public String getSourceLabel() {
        if ("fav".equals(mode)) return "B 站收藏夹";
        if ("later".equals(mode)) return "B 站稍后再看";
        if ("cache".equals(mode)) return "本机已缓存的 MP4";
        return "本机记录";
    }

    /** Opens the player on a row: a video by its id, a cached row by its local file. */
    public void play(MediaItem item) {
        // Rows without an id are error lines.
        if (item.isIdEmpty()) return;
        Intent intent = new Intent(this, PlayActivity.class);
        if (item.id.startsWith("uri:")) intent.setData(Uri.parse(item.name));
        else intent.putExtra("bvid", item.id);
        intent.putExtra("ptitle", item.title);
        startActivity(intent);
    }
}
