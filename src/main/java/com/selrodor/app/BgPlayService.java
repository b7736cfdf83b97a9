/*
 * Foreground service that keeps a low-priority, ongoing notification up while playback goes on in
 * the background. Other code calls start, which passes the title and bvid, and stop.
 * onStartCommand turns those extras into the notification through build and ensureChannel. The
 * notification's Stop action comes back to this service as an ACT_STOP intent, and removal of the
 * task arrives in onTaskRemoved. Both cases post a command for the static cmdSink on the main
 * thread and stop the service. API 26 calls are made through reflection, and their failures are
 * swallowed.
 */
package com.selrodor.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;

/**
 * 后台播放前台服务 —— 显示常驻通知；通知栏"停止"按钮与任务被移除时，
 * 通过 {@link #cmdSink} 在主线程转交处理。API 26+ 相关接口通过反射调用。
 */
public class BgPlayService extends Service {

    /** 通知频道 ID（API 26+ 需要） */
    static final String CH_ID = "bxq_bg_play";
    /** 前台通知 ID */
    static final int NOTI_ID = 9001;
    /** 通知栏"停止"按钮的 action */
    static final String ACT_STOP = "com.selrodor.app.BG_PLAY_STOP";

    /** PendingIntent.FLAG_IMMUTABLE / FLAG_UPDATE_CURRENT 的取值。 */
    static final int PI_IMMUTABLE = 67108864;
    static final int PI_UPDATE = 134217728;

    /** 通知栏"停止"与任务被移除时的回调接收方。 */
    static SimpleCallback cmdSink;

    /**
     * Every error, reflection failures included, is swallowed, so a failed start gives no sign to
     * the caller.
     */
    public static void start(Context ctx, String title, String bvid) {
        if (ctx == null) return;
        try {
            android.content.Intent it = new android.content.Intent(ctx, BgPlayService.class);
            it.putExtra("title", title);
            it.putExtra("bvid", bvid);
            // API 26+ 必须用 startForegroundService；老版本走 startService
            if (Build.VERSION.SDK_INT >= 26) {
                java.lang.reflect.Method m = Context.class.getMethod(
                        "startForegroundService", android.content.Intent.class);
                // On API 26 and later the started service must call startForeground shortly
                // afterwards, which onStartCommand does.
                m.invoke(ctx, it);
            } else {
                ctx.startService(it);
            }
        } catch (Throwable ignored) {}
    }

    public static void stop(Context ctx) {
        if (ctx == null) return;
        try {
            ctx.stopService(new android.content.Intent(ctx, BgPlayService.class));
        } catch (Throwable ignored) {}
    }

    @Override
    public IBinder onBind(android.content.Intent intent) { return null; }

    @Override
    public int onStartCommand(android.content.Intent intent, int flags, int startId) {
        // START_NOT_STICKY：被系统杀掉后不自动重启。
        if (intent != null && ACT_STOP.equals(intent.getAction())) {
            // 通知栏"停止"被点击 —— 转交 cmdSink 在主线程处理。
            if (cmdSink != null) {
                new android.os.Handler(getMainLooper()).post(new ServiceTaskRunnable(this, cmdSink));
            }
            // Stops the service whether or not a sink was set; onDestroy then removes the
            // notification.
            stopSelf();
            return START_NOT_STICKY;
        }
        // A null intent gives empty strings and a missing extra gives null; build replaces either
        // title with the default name.
        String title = intent == null ? "" : intent.getStringExtra("title");
        String bvid = intent == null ? "" : intent.getStringExtra("bvid");
        try {
            Notification notn = build(title, bvid);
            // This call is required of every service started in the foreground, which is why a
            // failure in it stops the service.
            startForeground(NOTI_ID, notn);
        } catch (Throwable t) {
            // 前台服务启动失败则直接停止服务。
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        // 任务被移除时通知 cmdSink，并停止服务
        if (cmdSink != null) {
            new android.os.Handler(getMainLooper()).post(new TaskRemovedCommand(this, cmdSink));
        }
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        try {
            // Passing true removes the notification together with the foreground state.
            stopForeground(true);
        } catch (Throwable ignored) {}
        super.onDestroy();
    }

    /**
     * 构造前台通知：
     *   - 标题：视频标题（空白 fallback "哔小趣"）
     *   - 文案：正在后台播放
     *   - 点击：拉起 PlayActivity
     *   - 按钮：停止
     */
    @SuppressWarnings("deprecation")
    public Notification build(String title, String bvid) {
        ensureChannel();
        // API 26+ 用 Notification.Builder(Context, channelId)，老版本用单参。
        Notification.Builder noti;
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                // Looks up the two-argument constructor so that the notification is tied to the
                // CH_ID channel.
                noti = (Notification.Builder) Class.forName("android.app.Notification$Builder")
                        .getConstructor(Context.class, String.class)
                        .newInstance(this, CH_ID);
            } catch (Throwable t) {
                // 反射失败时退回单参构造
                noti = new Notification.Builder(this);
            }
        } else {
            noti = new Notification.Builder(this);
        }
        android.content.Intent openIntent = new android.content.Intent(this, PlayActivity.class);
        openIntent.putExtra("bvid", bvid);
        // SINGLE_TOP reuses a PlayActivity already on top; NEW_TASK is needed to start an activity
        // from a service context.
        openIntent.setFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
                | android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request codes 0 and 1 keep the two PendingIntents apart, and the update flag replaces
        // the bvid extra of an existing one.
        PendingIntent pi = PendingIntent.getActivity(this, 0, openIntent,
                PI_IMMUTABLE | PI_UPDATE);
        PendingIntent stopPi = PendingIntent.getService(this, 1,
                new android.content.Intent(this, BgPlayService.class).setAction(ACT_STOP),
                PI_IMMUTABLE | PI_UPDATE);
        String txt;
        // Example: a title of "   " becomes the default name, and "  Foo " becomes "Foo".
        if (title == null || title.trim().isEmpty()) {
            txt = "哔小趣";
        } else {
            txt = title.trim();
        }
        noti.setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(txt)
                .setContentText("正在后台播放 · 点击回到播放页")
                .setContentIntent(pi)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setPriority(Notification.PRIORITY_LOW)
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "停止", stopPi);
        return noti.build();
    }

    /** API 26+ 创建通知频道。 */
    public void ensureChannel() {
        // Channels do not exist below API 26, so nothing is done there.
        if (Build.VERSION.SDK_INT < 26) return;
        try {
            Object nm = getSystemService(NOTIFICATION_SERVICE);
            if (nm == null) return;
            Class<?> chCls = Class.forName("android.app.NotificationChannel");
            Object ch = chCls.getConstructor(String.class, CharSequence.class, int.class)
                    .newInstance(CH_ID, "后台播放", 2 /* IMPORTANCE_LOW */);
            // 关闭角标与声音
            try { chCls.getMethod("setShowBadge", boolean.class).invoke(ch, Boolean.FALSE); } catch (Throwable ignored) {}
            try { chCls.getMethod("setSound", android.net.Uri.class, android.media.AudioAttributes.class)
                    .invoke(ch, null, null); } catch (Throwable ignored) {}
            // Runs on every build; creating a channel again with an existing id does not fail.
            nm.getClass().getMethod("createNotificationChannel", chCls).invoke(nm, ch);
        } catch (Throwable ignored) {}
    }
}
