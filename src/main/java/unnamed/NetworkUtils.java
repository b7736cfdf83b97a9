/*
 * Classifies the active connection as 0 (none or other), 1 (WiFi) or 2 (mobile) and publishes it
 * to ConfigProvider. init reads the type once, installs a ConcurrencyUpdateTask and asks
 * ImageLoader to update its concurrency. It then registers a ConnectivityReceiver for connectivity
 * broadcasts and schedules a NetworkPollTask on the main thread after five seconds.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class NetworkUtils {

    /** 0=无网络/其他  1=WiFi  2=移动数据 */
    public static int getNetworkType(Context ctx) {
        // Any exception gives 0, the same as having no network.
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return 0;
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that exists but isn't connected counts as none.
            if (info == null || !info.isConnected()) return 0;
            int t = info.getType();
            if (t == ConnectivityManager.TYPE_WIFI) return 1;
            if (t == ConnectivityManager.TYPE_MOBILE) return 2;
            // Other transport types also report 0.
            return 0;
        } catch (Throwable ignored) { return 0; }
    }

    /**
     * 初始化网络状态与网络变化监听。
     */
    public static void init(Context ctx) {
        if (ctx == null) return;
        // The application context outlives any single Activity, so the receiver registered with it
        // isn't tied to one screen.
        final Context app = ctx.getApplicationContext();

        // 立刻读一次网络
        int initType = getNetworkType(app);
        // The type is stored before the update task is installed and ImageLoader is adjusted.
        ConfigProvider.setNetworkType(initType);
        ConfigProvider.setUpdateTask(new ConcurrencyUpdateTask());
        try { ImageLoader.updateConcurrency(); } catch (Throwable ignored) {}

        Handler mainH = new Handler(Looper.getMainLooper());

        // 注册广播：网络切换立刻触发
        try {
            // A failed registration is ignored, and the delayed poll is still scheduled.
            app.registerReceiver(
                    new ConnectivityReceiver(app),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Throwable ignored) {}

        // 5 秒后在主线程执行 NetworkPollTask
        mainH.postDelayed(new NetworkPollTask(mainH), 5000L);
    }

}
