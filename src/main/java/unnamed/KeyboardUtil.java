/*
 * Hides the soft keyboard, and keeps the search history: a JSON array of query strings, newest
 * first, in the "search_history" preferences.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

import org.json.JSONArray;

public final class KeyboardUtil {
    public static final String PREFS_NAME = "search_history";
    public static final String KEY_LIST = "list";

    private KeyboardUtil() {
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) focus = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        focus.clearFocus();
    }

    /** The stored queries, newest first; empty when none or when the stored text is broken. */
    public static ArrayList<String> loadHistory(Context context) {
        ArrayList<String> list = new ArrayList<>();
        String raw = prefs(context).getString(KEY_LIST, "");
        if (raw == null || raw.isEmpty()) return list;
        try {
            JSONArray arr = new JSONArray(raw);
            for (int i = 0; i < arr.length(); i++) {
                String s = arr.optString(i, "").trim();
                if (!s.isEmpty()) list.add(s);
            }
        } catch (Throwable ignored) {
        }
        return list;
    }

    /** Puts a query first, dropping an older copy of it; at most 20 queries are kept. */
    public static void addHistory(Context context, String query) {
        if (query == null || query.trim().isEmpty()) return;
        String q = query.trim();
        ArrayList<String> list = loadHistory(context);
        list.remove(q);
        list.add(0, q);
        JSONArray arr = new JSONArray();
        for (int i = 0; i < list.size() && i < 20; i++) arr.put(list.get(i));
        prefs(context).edit().putString(KEY_LIST, arr.toString()).apply();
    }

    public static void clearHistory(Context context) {
        prefs(context).edit().remove(KEY_LIST).apply();
    }

    /** Same as clearHistory; the settings screen calls it by this name. */
    public static void clearSearchHistory(Context context) {
        clearHistory(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
