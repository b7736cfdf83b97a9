/*
 * Brings the account's official watch history into the local history screen. fetchHistory reads
 * the latest entries from the site (only when logged in and history sync is switched on) and turns
 * each video into a MediaItem shaped like HistoryStore's own entries; mergeDistinct puts the
 * official list first and adds the local entries it lacks.
 */
package unnamed;

import android.content.Context;

import com.selrodor.app.SettingsStore;
import com.selrodor.app.WebApiClient;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HistoryReporter {

    private HistoryReporter() {
    }

    public static ArrayList<MediaItem> fetchHistory(Context context, int count) throws Exception {
        if (WebApiClient.getUserId() == null) throw new Exception("未登录");
        if (!SettingsStore.isHistSync(context)) throw new Exception("未开启官方历史同步");
        JSONArray list = WebApiClient.getHistory(count);
        ArrayList<MediaItem> out = new ArrayList<>();
        if (list == null) return out;
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            if (o == null) continue;
            JSONObject h = o.optJSONObject("history");
            String bvid = h == null ? "" : h.optString("bvid", "");
            if (bvid.isEmpty()) bvid = o.optString("bvid", "");
            // Only videos can be played from the list; live rooms and articles have no bvid.
            if (bvid.isEmpty()) continue;
            String title = o.optString("title", bvid);
            String pic = o.optString("cover", o.optString("pic", ""));
            long viewAt = o.optLong("view_at", 0L);
            out.add(new MediaItem(bvid, title, "观看于 " + HistoryStore.formatWatchTime(viewAt * 1000L), pic));
        }
        return out;
    }

    public static ArrayList<MediaItem> mergeDistinct(ArrayList<MediaItem> remote, ArrayList<MediaItem> local) {
        ArrayList<MediaItem> out = new ArrayList<>();
        HashSet<String> seen = new HashSet<>();
        if (remote != null) {
            for (MediaItem m : remote) {
                if (m != null && m.id != null && seen.add(m.id)) out.add(m);
            }
        }
        if (local != null) {
            for (MediaItem m : local) {
                if (m != null && (m.id == null || seen.add(m.id))) out.add(m);
            }
        }
        return out;
    }
}
