/*
 * The comment panel of the play screen: a sheet over the page that lists the comments of one video
 * (oid = the video's aid), loaded page by page in the background, each with avatar, name, time,
 * text, images, like button and a short preview of its replies. Below the list an input with an
 * emoji grid sends a comment, or a reply once "回复" was tapped. A tap on the dimmed area cancels a
 * pending reply first and closes the panel otherwise.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrodor.app.MainActivity;
import com.selrodor.app.UserActivity;
import com.selrodor.app.WebApiClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentPanel {
    /** Clips an avatar to a circle. */
    public static final ViewOutlineProvider OUTLINE_PROVIDER = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            outline.setOval(0, 0, view.getWidth(), view.getHeight());
        }
    };
    /** The emoji grid, one row of choices per section; an entry is put into the input as is. */
    public static final String[][] ITEMS = {
            {"[doge]", "[笑哭]", "[妙啊]", "[吃瓜]", "[打call]", "[OK]", "[支持]", "[喜欢]",
                    "[大哭]", "[捂脸]", "[思考]", "[星星眼]"},
            {"😀", "😂", "🤣", "😍", "😭", "😅", "🤔", "👍", "🙏", "🎉", "❤", "🔥"},
    };
    /** formatFlags bit: show the user level after the name. */
    public static final int FLAG_LEVEL = 1;
    /** formatFlags bit: colour the names of paying members. */
    public static final int FLAG_VIP = 2;

    public final Activity activity;
    /** The video's aid, the comment area's id. */
    public final String oid;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Loaded comments (JSONObject) in page order. */
    public final ArrayList<JSONObject> comments = new ArrayList<>();
    /** Only comments whose author or text contains it are listed; empty lists all. */
    public String keyword = "";
    /** Raised on every change of the list, so rows rebuild their images and replies. */
    public int revision;
    public int formatFlags = FLAG_LEVEL | FLAG_VIP;
    /** Section of ITEMS the emoji grid shows. */
    public int section;
    /** Set while the panel is shown; a HideViewTask posted before then leaves the panel alone. */
    public boolean keepVisible;
    /** Set while a reply is pending; the dimmed area then runs pendingAction instead of closing. */
    public boolean enabled;
    public Runnable pendingAction;

    public final FrameLayout targetView;
    public final TextView titleView;
    public final ListView listView;
    public final TextView footerView;
    public final EditText input;
    public final GridView emojiGrid;
    public final ThreadCommentAdapter adapter;

    public int page;
    public boolean loading;
    public boolean hasMore = true;
    public int totalCount;
    /** The comment a reply goes to, or null for a new comment. */
    public JSONObject replyTo;

    public CommentPanel(Activity activity, String oid) {
        this.activity = activity;
        this.oid = oid;
        int mode = MainActivity.themeMode;

        targetView = new FrameLayout(activity);
        targetView.setBackgroundColor(0x66000000);
        targetView.setVisibility(View.GONE);
        targetView.setOnClickListener(new PanelClickListener(this));

        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setClickable(true);
        GradientDrawable sheetBg = new GradientDrawable();
        sheetBg.setColor(surfaceColor(mode));
        sheetBg.setCornerRadii(new float[]{dp(14), dp(14), dp(14), dp(14), 0, 0, 0, 0});
        sheet.setBackground(sheetBg);
        sheet.setPadding(dp(14), dp(10), dp(14), dp(8));
        int height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.7f);
        targetView.addView(sheet, new FrameLayout.LayoutParams(-1, height, Gravity.BOTTOM));

        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(activity);
        titleView.setText("评论");
        titleView.setTextColor(MainActivity.textColor);
        titleView.setTextSize(15f);
        header.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1f));
        TextView close = new TextView(activity);
        close.setText("✕");
        close.setTextColor(secondaryColor(mode));
        close.setTextSize(16f);
        close.setPadding(dp(10), dp(4), dp(4), dp(4));
        close.setOnClickListener(v -> dismiss());
        header.addView(close);
        sheet.addView(header, new LinearLayout.LayoutParams(-1, -2));

        listView = new ListView(activity);
        listView.setDivider(null);
        listView.setCacheColorHint(Color.TRANSPARENT);
        footerView = new TextView(activity);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(secondaryColor(mode));
        footerView.setTextSize(12f);
        footerView.setPadding(0, dp(12), 0, dp(12));
        footerView.setOnClickListener(new ButtonClickListener(this));
        listView.addFooterView(footerView, null, false);
        adapter = new ThreadCommentAdapter(this, activity);
        listView.setAdapter(adapter);
        sheet.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1f));

        emojiGrid = new GridView(activity);
        emojiGrid.setNumColumns(6);
        emojiGrid.setVisibility(View.GONE);
        emojiGrid.setOnItemClickListener(new GridItemClickListener(this));
        sheet.addView(emojiGrid, new LinearLayout.LayoutParams(-1, dp(88)));

        LinearLayout inputRow = new LinearLayout(activity);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView emojiButton = new TextView(activity);
        emojiButton.setText("☺");
        emojiButton.setTextSize(20f);
        emojiButton.setTextColor(secondaryColor(mode));
        emojiButton.setPadding(dp(4), 0, dp(8), 0);
        emojiButton.setOnClickListener(v -> toggleEmoji());
        inputRow.addView(emojiButton);
        input = new EditText(activity);
        input.setHint("发一条友善的评论");
        input.setTextSize(13f);
        input.setTextColor(MainActivity.textColor);
        input.setHintTextColor(secondaryColor(mode));
        input.setMaxLines(3);
        inputRow.addView(input, new LinearLayout.LayoutParams(0, -2, 1f));
        TextView send = new TextView(activity);
        send.setText("发送");
        send.setTextColor(MainActivity.accentColor);
        send.setTextSize(14f);
        send.setPadding(dp(10), dp(6), dp(4), dp(6));
        send.setOnClickListener(v -> send());
        inputRow.addView(send);
        sheet.addView(inputRow, new LinearLayout.LayoutParams(-1, -2));
        updateFooter();
    }

    /** Puts the panel over the given container and loads the first page if nothing is loaded. */
    public void show(ViewGroup parent) {
        if (targetView.getParent() == null) {
            parent.addView(targetView, new ViewGroup.LayoutParams(-1, -1));
        }
        keepVisible = true;
        targetView.animate().cancel();
        targetView.setAlpha(1f);
        targetView.setVisibility(View.VISIBLE);
        if (comments.isEmpty() && !loading) {
            loadPage(1);
        }
    }

    /** Fades the panel out; HideViewTask removes it from view unless it was shown again. */
    public void dismiss() {
        keepVisible = false;
        cancelReply();
        emojiGrid.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        targetView.animate().alpha(0f).setDuration(150L);
        mainHandler.postDelayed(new HideViewTask(this), 160L);
    }

    /** The footer ("加载更多" / "重试"): loads the next page. */
    public void handleClick() {
        if (!loading && hasMore) {
            loadPage(page + 1);
        }
    }

    /** An emoji of the grid goes into the input at the cursor. */
    public void selectItem(String item) {
        int at = Math.max(0, input.getSelectionStart());
        input.getText().insert(at, item);
    }

    public void toggleEmoji() {
        if (emojiGrid.getVisibility() == View.VISIBLE) {
            emojiGrid.setVisibility(View.GONE);
            return;
        }
        emojiGrid.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, ITEMS[section]));
        emojiGrid.setVisibility(View.VISIBLE);
    }

    /** Aims the input at a comment; the next send replies to it. */
    public void startReply(JSONObject item) {
        replyTo = item;
        JSONObject member = item.optJSONObject("member");
        input.setHint("回复 @" + (member == null ? "" : member.optString("uname", "")) + "：");
        input.requestFocus();
        enabled = true;
        pendingAction = this::cancelReply;
    }

    public void cancelReply() {
        replyTo = null;
        enabled = false;
        pendingAction = null;
        input.setHint("发一条友善的评论");
    }

    /** Fetches a page of comments off the main thread; page 1 replaces the list. */
    public void loadPage(final int pn) {
        loading = true;
        updateFooter();
        new Thread(() -> {
            JSONArray arr = null;
            String err = null;
            try {
                arr = WebApiClient.getComments(oid, pn);
            } catch (Throwable t) {
                err = t.getMessage() == null ? t.toString() : t.getMessage();
            }
            final JSONArray result = arr;
            final String error = err;
            mainHandler.post(() -> onPageLoaded(pn, result, error));
        }, "bxq-comments").start();
    }

    public void onPageLoaded(int pn, JSONArray arr, String error) {
        loading = false;
        if (activity.isFinishing()) return;
        if (error != null) {
            footerView.setText("加载失败：" + error + "，点击重试");
            return;
        }
        if (pn == 1) comments.clear();
        int added = 0;
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject c = arr.optJSONObject(i);
                if (c != null) {
                    comments.add(c);
                    added++;
                }
            }
        }
        page = pn;
        hasMore = added > 0;
        revision++;
        titleView.setText("评论 " + Math.max(totalCount, comments.size()));
        adapter.notifyDataSetChanged();
        updateFooter();
    }

    public void updateFooter() {
        if (loading) footerView.setText("加载中…");
        else if (!hasMore) footerView.setText(comments.isEmpty() ? "还没有评论" : "没有更多了");
        else footerView.setText("加载更多");
    }

    /** Sends the input as a comment, or as a reply to replyTo, then reloads the first page. */
    public void send() {
        final String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(activity, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // A reply to a reply stays in the thread of its root comment.
        final long parent = replyTo == null ? 0L : replyTo.optLong("rpid", 0L);
        long rootId = replyTo == null ? 0L : replyTo.optLong("root", 0L);
        final long root = rootId > 0 ? rootId : parent;
        new Thread(() -> {
            String err = null;
            try {
                WebApiClient.postComment(oid, text, root, parent);
            } catch (Throwable t) {
                err = t.getMessage() == null ? t.toString() : t.getMessage();
            }
            final String error = err;
            mainHandler.post(() -> onSent(error));
        }, "bxq-comments").start();
    }

    public void onSent(String error) {
        if (error != null) {
            Toast.makeText(activity, "发送失败：" + error, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, "发送成功", Toast.LENGTH_SHORT).show();
        input.setText("");
        cancelReply();
        emojiGrid.setVisibility(View.GONE);
        loadPage(1);
    }

    public int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Builds the like button of a row (icon and count). The two arrays receive the icon and the
     * count view. The row's tag holds the comment it shows; a tap toggles the like on that comment.
     */
    public View createLikeView(JSONObject item, ImageView[] icon, TextView[] count) {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(8), dp(2), 0, dp(2));
        ImageView iv = new ImageView(activity);
        row.addView(iv, new LinearLayout.LayoutParams(dp(14), dp(14)));
        TextView tv = new TextView(activity);
        tv.setTextSize(10.5f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        lp.leftMargin = dp(3);
        row.addView(tv, lp);
        row.setTag(item);
        row.setOnClickListener(v -> toggleLike((JSONObject) v.getTag(), iv, tv));
        if (icon != null && icon.length > 0) icon[0] = iv;
        if (count != null && count.length > 0) count[0] = tv;
        bindLikeState(item, iv, tv);
        return row;
    }

    /** Flips the like on the comment at once and sends it in the background. */
    public void toggleLike(JSONObject item, ImageView icon, TextView count) {
        if (item == null) return;
        if (WebApiClient.getUserId() == null) {
            Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        final boolean like = item.optInt("action", 0) != 1;
        final long rpid = item.optLong("rpid", 0L);
        final int oldAction = item.optInt("action", 0);
        final long oldLikes = item.optLong("like", 0L);
        try {
            item.put("action", like ? 1 : 0);
            item.put("like", Math.max(0L, item.optLong("like", 0L) + (like ? 1 : -1)));
        } catch (Throwable ignored) {}
        bindLikeState(item, icon, count);
        new Thread(() -> {
            try {
                WebApiClient.likeComment(oid, rpid, like);
            } catch (Throwable t) {
                final String error = t.getMessage() == null ? t.toString() : t.getMessage();
                mainHandler.post(() -> {
                    try {
                        item.put("action", oldAction);
                        item.put("like", oldLikes);
                    } catch (Throwable ignored) {}
                    bindLikeState(item, icon, count);
                    Toast.makeText(activity, "操作失败：" + error, Toast.LENGTH_SHORT).show();
                });
            }
        }, "bxq-comments").start();
    }

    /** Shows the comment's like count, and the liked state (field "action" = 1) in the accent colour. */
    public void bindLikeState(JSONObject item, ImageView icon, TextView count) {
        boolean liked = item.optInt("action", 0) == 1;
        int color = liked ? MainActivity.likedColor : secondaryColor(MainActivity.themeMode);
        long likes = item.optLong("like", 0L);
        if (count != null) {
            count.setText(likes > 0 ? MediaItem.formatCount(likes) : "");
            count.setTextColor(color);
        }
        if (icon != null) {
            IconUtils.applyIcon(icon, liked ? "like_on" : "like", color);
        }
    }

    /** Shows up to three pictures of a comment (entries with "img_src" or "url"), or hides the area. */
    public void bindImages(LinearLayout box, JSONArray images) {
        box.removeAllViews();
        if (images == null || images.length() == 0) {
            box.setVisibility(View.GONE);
            return;
        }
        int size = dp(86);
        for (int i = 0; i < images.length() && i < 3; i++) {
            JSONObject img = images.optJSONObject(i);
            String url = img == null ? images.optString(i, "") : img.optString("img_src", img.optString("url", ""));
            if (TextUtils.isEmpty(url)) continue;
            ImageView iv = new ImageView(activity);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setBackgroundColor(ImageLoader.getPlaceholderColor());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            if (box.getChildCount() > 0) lp.leftMargin = dp(4);
            box.addView(iv, lp);
            ImageLoader.display(iv, url, size, size);
        }
        box.setVisibility(box.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** A tap on the avatar opens the author's user page. */
    public void bindAvatar(ImageView avatar, JSONObject member) {
        final String mid = member == null ? "" : member.optString("mid", "");
        final String name = member == null ? "" : member.optString("uname", "");
        avatar.setContentDescription(name);
        if (mid.isEmpty() || "0".equals(mid)) {
            avatar.setOnClickListener(null);
            return;
        }
        avatar.setOnClickListener(v -> {
            Intent intent = new Intent(activity, UserActivity.class);
            intent.putExtra("mid", mid);
            intent.putExtra("name", name);
            activity.startActivity(intent);
        });
    }

    /**
     * A preview of the comment's replies: up to three lines "name：text" on a tinted block, and
     * "共 N 条回复" when there are more. Null when the comment has no replies.
     */
    public View buildExtraView(JSONObject item) {
        JSONArray replies = item.optJSONArray("replies");
        int total = item.optInt("rcount", replies == null ? 0 : replies.length());
        if (replies == null || replies.length() == 0) return null;
        int mode = MainActivity.themeMode;
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(dp(8), dp(6), dp(8), dp(6));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(dividerColor(mode));
        bg.setCornerRadius(dp(6));
        box.setBackground(bg);
        for (int i = 0; i < replies.length() && i < 3; i++) {
            JSONObject r = replies.optJSONObject(i);
            if (r == null) continue;
            JSONObject content = r.optJSONObject("content");
            SpannableStringBuilder line = new SpannableStringBuilder();
            line.append(formatName(r.optJSONObject("member"), 0));
            line.setSpan(new ForegroundColorSpan(nameColor(mode)), 0, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            line.append("：").append(content == null ? "" : content.optString("message", ""));
            TextView tv = new TextView(activity);
            tv.setText(line);
            tv.setTextColor(MainActivity.textColor);
            tv.setTextSize(12f);
            tv.setMaxLines(2);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            box.addView(tv);
        }
        if (total > 3) {
            TextView more = new TextView(activity);
            more.setText("共 " + total + " 条回复");
            more.setTextColor(MainActivity.accentColor);
            more.setTextSize(11.5f);
            box.addView(more);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.topMargin = dp(6);
        box.setLayoutParams(lp);
        return box;
    }

    /** Mode 1 is the light theme; every other mode draws dark. */
    public static boolean isLight(int mode) {
        return mode == 1;
    }

    public static int surfaceColor(int mode) {
        return isLight(mode) ? 0xFFFFFFFF : 0xFF1F2229;
    }

    public static int nameColor(int mode) {
        return isLight(mode) ? 0xFF61666D : 0xFFB4BAC6;
    }

    public static int secondaryColor(int mode) {
        return isLight(mode) ? 0xFF9499A0 : 0xFF9AA0AB;
    }

    public static int dividerColor(int mode) {
        return isLight(mode) ? 0x14000000 : 0x1FFFFFFF;
    }

    /** The author's name, with " LVn" (FLAG_LEVEL) and the pink name of members (FLAG_VIP). */
    public static CharSequence formatName(JSONObject member, int flags) {
        if (member == null) return "";
        SpannableStringBuilder sb = new SpannableStringBuilder(member.optString("uname", ""));
        JSONObject vip = member.optJSONObject("vip");
        if ((flags & FLAG_VIP) != 0 && vip != null && vip.optInt("vipStatus", 0) == 1) {
            sb.setSpan(new ForegroundColorSpan(0xFFFB7299), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        JSONObject level = member.optJSONObject("level_info");
        if ((flags & FLAG_LEVEL) != 0 && level != null) {
            sb.append(" LV").append(String.valueOf(level.optInt("current_level", 0)));
        }
        return sb;
    }

    /**
     * The time of a comment from its ctime in seconds: "刚刚", "n分钟前", "n小时前", "n天前", then the
     * date; the IP location follows after a dot when there is one.
     */
    public static String formatTime(long ctime, String location) {
        long diff = System.currentTimeMillis() / 1000L - ctime;
        String time;
        if (ctime <= 0) time = "";
        else if (diff < 60) time = "刚刚";
        else if (diff < 3600) time = (diff / 60) + "分钟前";
        else if (diff < 86400) time = (diff / 3600) + "小时前";
        else if (diff < 86400L * 30) time = (diff / 86400) + "天前";
        else time = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(ctime * 1000L));
        if (location == null || location.isEmpty()) return time;
        // The server writes the location as "IP属地：城市"; only the place is kept.
        String place = location.startsWith("IP属地：") ? location.substring(5) : location;
        return time.isEmpty() ? place : time + " · " + place;
    }
}
