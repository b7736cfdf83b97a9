/*
 * Keeps watch history as one JSON array string in the "history" preferences, newest entry first
 * and capped at 60. Adding rebuilds the array with the new entry at the front, followed by older
 * entries whose bvid differs. getAll parses the same string into MediaItem rows with a formatted
 * watch time. Every method swallows exceptions, so corrupt storage yields an empty list or a
 * skipped write.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 观看历史本地持久化：SharedPreferences 存 JSONArray，最多 60 条。
 * <p>同一 bvid 重复入列时移到最前，不重复保存（保持最新观看时间）。
 */
public final class HistoryStore {

    public static final String PREFS_NAME = "history";
    public static final String KEY_LIST = "list";
    public static final int MAX_ENTRIES = 60;

        /** 添加一条历史记录（同 bvid 去重，置顶）。 */
        public static void add(Context ctx, String bvid, String title) {
            addWithCover(ctx, bvid, title, null);
        }

        /** 添加一条历史记录（同 bvid 去重，置顶），带封面 URL。 */
        public static void addWithCover(Context ctx, String bvid, String title, String cover) {
            // A null context or a null or empty bvid is ignored without writing.
            if (ctx == null || bvid == null || bvid.isEmpty()) return;
            try {
                SharedPreferences sp = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                JSONArray cur = new JSONArray(sp.getString(KEY_LIST, "[]"));
                JSONArray next = new JSONArray();
                next.put(buildEntry(bvid, title, cover));
                // The cap counts the new entry, so at most 59 older entries follow it; with 60
                // stored and no match, the oldest is dropped.
                for (int i = 0; i < cur.length() && next.length() < MAX_ENTRIES; i++) {
                    JSONObject o = cur.optJSONObject(i);
                    if (o == null) continue;
                    // Earlier entries for the same bvid are dropped, which moves the video to the
                    // front with a fresh time.
                    if (bvid.equals(o.optString("bvid", ""))) continue;
                    next.put(o);
                }
                sp.edit().putString(KEY_LIST, next.toString()).apply();
            } catch (Throwable ignored) {}
        }

        /** 清空全部历史记录。 */
        public static void clear(Context ctx) {
            try {
                ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
            } catch (Throwable ignored) {}
        }

        public static JSONObject buildEntry(String bvid, String title, String cover) {
            JSONObject j = new JSONObject();
            try {
                j.put("bvid", bvid);
                // The title falls back to bvid and pic to an empty string; t is the current time
                // in milliseconds.
                j.put("title", title != null ? title : bvid);
                j.put("pic", cover != null ? cover : "");
                j.put("t", System.currentTimeMillis());
            } catch (Throwable ignored) {}
            return j;
        }

        /** 取所有历史记录 → MediaItem 列表，按插入顺序（最新在前）。 */
        public static ArrayList<MediaItem> getAll(Context ctx) {
            ArrayList<MediaItem> out = new ArrayList<>();
            try {
                SharedPreferences sp = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                JSONArray items = new JSONArray(sp.getString(KEY_LIST, "[]"));
                for (int i = 0; i < items.length(); i++) {
                    JSONObject o = items.optJSONObject(i);
                    if (o == null) continue;
                    String bv = o.optString("bvid", "");
                    // Entries without a bvid are skipped, so they never reach the list.
                    if (bv.isEmpty()) continue;
                    String title = o.optString("title", bv);
                    String pic = o.optString("pic", "");
                    out.add(new MediaItem(bv, title, "观看于 " + formatWatchTime(o.optLong("t", 0L)), pic));
                }
            } catch (Throwable ignored) {}
            return out;
        }

        public static String formatWatchTime(long ts) {
            // A missing or zero timestamp is shown as a dash.
            if (ts <= 0) return "—";
            // Shows month, day, hour and minute but no year, in the device's time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
            return sdf.format(new Date(ts));
        }

}
