/*
 * Polls the followed-authors feed in the background and posts a notification for new video posts.
 * refreshAll creates the notification channel, arms a one-shot broadcast alarm aimed at
 * FollowTickReceiver, and starts a check thread. checkFollowedUpdates compares feed timestamps
 * with a stored high-water mark and a list of seen ids, then passes new items to showNotification.
 * All state lives in one private SharedPreferences file: the newest timestamp seen, the time of
 * the last check, and a JSON array of notified ids.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.selrodor.app.FollowTickReceiver;
import com.selrodor.app.PlayActivity;
import com.selrodor.app.SettingsStore;
import com.selrodor.app.WebApiClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FollowNotifier {
    public static final String CHANNEL_ID = "follow_update";
    public static final String PREFS_NAME = "follow_notify";
    public static final String KEY_LAST_TS = "last_ts";
    public static final String KEY_LAST_CHECK = "last_check";
    public static final String KEY_SEEN = "seen";
    public static final int TICK_REQUEST_CODE = 20903;
    public static final String ACTION_FOLLOW_TICK = "com.selrodor.app.FOLLOW_TICK";

    public static void startCheck(Context context) {
        if (context == null) return;
        final Context app = context.getApplicationContext();
        // A check needs the setting on and a signed-in user id; it runs on its own thread and
        // every failure is swallowed.
        if (!SettingsStore.isFollowNotify(app) || WebApiClient.getUserId() == null) return;
        new Thread(new Runnable() {
            public void run() {
                try {
                    checkFollowedUpdates(app);
                } catch (Throwable ignored) {
                }
            }
        }, "bxq-follow-check").start();
    }

    public static void cancelAlarm(Context context) {
        try {
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Cancelling uses an equal PendingIntent from createTickIntent, so it matches the
            // alarm scheduleAlarm set.
            if (manager != null) manager.cancel(createTickIntent(context));
        } catch (Throwable ignored) {
        }
    }

    public static void createChannel(Context context) {
        // NotificationChannel is reached by reflection, and only on API 26+. A missing description
        // setter is tolerated; any other failure leaves no channel.
        if (Build.VERSION.SDK_INT < 26) return;
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Class<?> channelClass = Class.forName("android.app.NotificationChannel");
            Object channel = channelClass.getConstructor(String.class, CharSequence.class, int.class)
                    .newInstance(CHANNEL_ID, "关注更新", NotificationManager.IMPORTANCE_DEFAULT);
            try {
                channelClass.getMethod("setDescription", String.class).invoke(channel, "关注的 UP 主发布新视频时提醒");
            } catch (Throwable ignored) {
            }
            NotificationManager.class.getMethod("createNotificationChannel", channelClass).invoke(manager, channel);
        } catch (Throwable ignored) {
        }
    }

    public static void scheduleAlarm(Context context) {
        scheduleAlarm(context, false);
    }

    /** Arms the next tick: after a check (afterCheck) the chosen interval out, else one minute out. */
    public static void scheduleAlarm(Context context, boolean afterCheck) {
        if (context == null) return;
        try {
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (manager == null) return;
            PendingIntent pendingIntent = createTickIntent(context);
            // Any earlier alarm is cleared first, so turning the setting off or signing out leaves
            // none armed.
            manager.cancel(pendingIntent);
            if (!SettingsStore.isFollowNotify(context) || WebApiClient.getUserId() == null) return;
            // The first tick (switch on, boot, a new interval) is one minute out; later ones wait
            // the interval, at least 15 minutes, so a setting of 5 gives a 900000 ms period.
            long period = Math.max(15, SettingsStore.getFollowInterval(context)) * 60_000L;
            long first = System.currentTimeMillis() + (afterCheck ? period : 60_000L);
            // On API 23+ the idle-allowed call is tried reflectively. If it throws, plain set is
            // used, and either way the alarm fires once.
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    AlarmManager.class.getMethod("setAndAllowWhileIdle", int.class, long.class, PendingIntent.class)
                            .invoke(manager, AlarmManager.RTC_WAKEUP, first, pendingIntent);
                    return;
                } catch (Throwable ignored) {
                }
            }
            manager.set(AlarmManager.RTC_WAKEUP, first, pendingIntent);
        } catch (Throwable ignored) {
        }
    }

    public static void ensureAlarm(Context context) {
        if (context == null || !SettingsStore.isFollowNotify(context)) return;
        try {
            Intent intent = new Intent(context, FollowTickReceiver.class);
            intent.setAction(ACTION_FOLLOW_TICK);
            // FLAG_NO_CREATE only looks up a matching PendingIntent. If one exists the alarm is
            // left alone; if the lookup finds none or throws, it is rescheduled.
            PendingIntent existing = PendingIntent.getBroadcast(context, TICK_REQUEST_CODE, intent, Build.VERSION.SDK_INT >= 23
                    ? PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
                    : PendingIntent.FLAG_NO_CREATE);
            if (existing != null) return;
        } catch (Throwable ignored) {
        }
        scheduleAlarm(context);
    }

    public static void refreshAll(Context context) {
        createChannel(context);
        scheduleAlarm(context);
        startCheck(context);
    }

    public static void checkFollowedUpdates(Context context) throws Exception {
        long now = System.currentTimeMillis();
        // Checks less than a minute apart are skipped. The time is saved before the fetch, so a
        // failed request still counts as a check.
        if (now - getPrefs(context).getLong(KEY_LAST_CHECK, 0) < 60_000L) return;
        getPrefs(context).edit().putLong(KEY_LAST_CHECK, now).apply();

        JSONObject response = WebApiClient.getFollowFeed(1, null);
        JSONArray items = response.optJSONArray("items");
        if (items == null || items.length() == 0) return;

        long previousMax = getPrefs(context).getLong(KEY_LAST_TS, 0);
        long newMax = previousMax;
        ArrayList<UpdateItem> updates = new ArrayList<UpdateItem>();
        // Only the first 30 feed entries are considered, and only those of video type with an
        // author, an archive and a non-empty bvid.
        for (int i = 0; i < items.length() && i < 30; ++i) {
            JSONObject item = items.optJSONObject(i);
            if (item == null || !"DYNAMIC_TYPE_AV".equals(item.optString("type", ""))) continue;
            JSONObject modules = item.optJSONObject("modules");
            if (modules == null) continue;
            JSONObject author = modules.optJSONObject("module_author");
            JSONObject dynamic = modules.optJSONObject("module_dynamic");
            JSONObject major = dynamic == null ? null : dynamic.optJSONObject("major");
            JSONObject archive = major == null ? null : major.optJSONObject("archive");
            if (author == null || archive == null) continue;

            String bvid = archive.optString("bvid", "");
            if (bvid.isEmpty()) continue;
            long publishedAt = author.optLong("pub_ts", 0);
            // newMax takes every qualifying timestamp, even from seen or older items, so the mark
            // moves past them.
            if (publishedAt > newMax) newMax = publishedAt;
            // With no stored mark nothing qualifies. Otherwise an item must be strictly newer than
            // the mark and absent from the seen list; mark 1000 keeps pub_ts 1200 but drops 1000
            // and 900.
            if (previousMax <= 0 || publishedAt <= previousMax || loadSeenIds(context).contains(bvid)) continue;

            UpdateItem update = new UpdateItem();
            update.bvid = bvid;
            update.title = archive.optString("title", bvid);
            update.upName = author.optString("name", "");
            update.pubTs = publishedAt;
            updates.add(update);
            // Scanning stops at five updates, so later entries do not raise newMax.
            if (updates.size() >= 5) break;
        }

        // First run only records the newest timestamp
        if (previousMax <= 0) {
            getPrefs(context).edit().putLong(KEY_LAST_TS, newMax).apply();
            return;
        }
        if (updates.isEmpty()) {
            // Without new items, the mark still moves up if a newer but already-seen item was
            // found.
            if (newMax > previousMax) getPrefs(context).edit().putLong(KEY_LAST_TS, newMax).apply();
            return;
        }
        // Ids are stored and the mark moved before the notification is posted.
        markSeen(context, updates);
        getPrefs(context).edit().putLong(KEY_LAST_TS, newMax).apply();
        showNotification(context, updates);
    }

    public static void showNotification(Context context, ArrayList<UpdateItem> updates) {
        createChannel(context);
        // updates.get(0) is the first item collected in feed order. It supplies the single-update
        // text and the bvid that a tap opens.
        UpdateItem latest = updates.get(0);
        String title;
        String text;
        if (updates.size() == 1) {
            String name = latest.upName.isEmpty() ? "关注的 UP 主" : latest.upName;
            title = name + " 更新了";
            text = latest.title;
        } else {
            // Several updates give a count title and one line per item, author then title.
            title = "关注的 UP 主有 " + updates.size() + " 个更新";
            StringBuilder lines = new StringBuilder();
            for (int i = 0; i < updates.size(); ++i) {
                if (i > 0) lines.append("\n");
                lines.append("· ").append(updates.get(i).upName).append("：").append(updates.get(i).title);
            }
            text = lines.toString();
        }

        // An app drawable named logo is used when present; an id of 0 means there is none, and a
        // system icon is used instead.
        int iconId = context.getResources().getIdentifier("logo", "drawable", context.getPackageName());
        if (iconId == 0) iconId = android.R.drawable.stat_notify_more;
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("bvid", latest.bvid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
        // The request code is pubTs masked to a non-negative int, so different updates get
        // separate PendingIntents rather than FLAG_UPDATE_CURRENT overwriting one's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, (int) (latest.pubTs & 0x7FFFFFFFL), intent, pendingFlags);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                // The channel-aware builder constructor is found reflectively. If that fails, the
                // older constructor is used and the channel is set through applyChannel.
                Constructor<?> constructor = Notification.Builder.class.getConstructor(Context.class, String.class);
                builder = (Notification.Builder) constructor.newInstance(context, CHANNEL_ID);
            } catch (Throwable ignored) {
                builder = new Notification.Builder(context);
                applyChannel(builder);
            }
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(iconId)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis());
        try {
            builder.setDefaults(Notification.DEFAULT_ALL);
        } catch (Throwable ignored) {
        }

        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id is the current time masked to non-negative, so each post adds a notification
            // instead of replacing the previous one.
            if (manager != null) manager.notify((int) (System.currentTimeMillis() & 0x7FFFFFFFL), builder.build());
        } catch (Throwable ignored) {
        }
    }

    public static void applyChannel(Notification.Builder builder) {
        try {
            // setChannel is looked up by name; if it is absent, nothing happens.
            Method method = Notification.Builder.class.getMethod("setChannel", String.class);
            method.invoke(builder, CHANNEL_ID);
        } catch (Throwable ignored) {
        }
    }

    public static void markSeen(Context context, ArrayList<UpdateItem> updates) {
        try {
            JSONArray existing = new JSONArray(getPrefs(context).getString(KEY_SEEN, "[]"));
            ArrayList<String> values = new ArrayList<String>();
            for (int i = 0; i < existing.length(); ++i) values.add(existing.optString(i, ""));
            // Each new id is inserted at the front, so the last update ends up first. The
            // 300-entry cap then drops the oldest, counting empty entries before they are filtered
            // out.
            for (UpdateItem update : updates) values.add(0, update.bvid);
            JSONArray next = new JSONArray();
            for (int i = 0; i < values.size() && i < 300; ++i) {
                if (values.get(i) != null && !values.get(i).isEmpty()) next.put(values.get(i));
            }
            getPrefs(context).edit().putString(KEY_SEEN, next.toString()).apply();
        } catch (Throwable ignored) {
        }
    }

    public static HashSet<String> loadSeenIds(Context context) {
        HashSet<String> ids = new HashSet<String>();
        try {
            // A parse failure returns whatever was read so far, possibly an empty set.
            JSONArray array = new JSONArray(getPrefs(context).getString(KEY_SEEN, "[]"));
            for (int i = 0; i < array.length(); ++i) ids.add(array.optString(i, ""));
        } catch (Throwable ignored) {
        }
        return ids;
    }

    public static PendingIntent createTickIntent(Context context) {
        Intent intent = new Intent(context, FollowTickReceiver.class);
        intent.setAction(ACTION_FOLLOW_TICK);
        // The component, action and request code are the same on every call, so this matches the
        // PendingIntent used by scheduleAlarm, cancelAlarm and ensureAlarm's lookup.
        // FLAG_IMMUTABLE is added on API 23+.
        return PendingIntent.getBroadcast(context, TICK_REQUEST_CODE, intent,
                Build.VERSION.SDK_INT >= 23
                        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
