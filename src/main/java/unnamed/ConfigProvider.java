/*
 * Adaptive network settings shared by the image loader and the live lists. It keeps the current
 * network type (0 none, 1 WiFi, 2 mobile) and a running success rate and average time of recent
 * loads, and derives from them the timeouts, the image download concurrency, the preload level,
 * the retry pause after a failed image and the image down-scaling. When the derived concurrency
 * changes, the installed update task is run so ImageLoader can follow.
 */
package unnamed;

public final class ConfigProvider {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    /** Current network type as published by NetworkUtils; WiFi until told otherwise. */
    public static volatile int networkType = TYPE_WIFI;
    /** Moving average of the success of recent loads, 1.0 = all succeeded. */
    public static volatile float successRate = 1.0f;
    /** Moving average of recent load times in ms; -1 while nothing was measured. */
    public static volatile long averageMillis = -1L;
    /** Concurrency last handed to the update task. */
    public static volatile int lastConcurrency = 10;
    public static volatile Runnable updateTask;

    public static final Object lock = new Object();

    private ConfigProvider() {
    }

    public static void setNetworkType(int type) {
        networkType = type;
        refresh();
    }

    public static int getNetworkType() {
        return networkType;
    }

    public static void setUpdateTask(Runnable task) {
        updateTask = task;
    }

    /** Records one finished load: whether it gave a result and how long it took. */
    public static void recordLoadResult(boolean success, long elapsedMs) {
        synchronized (lock) {
            // Each new sample weighs a fifth, so a few failures in a row show quickly.
            successRate = successRate * 0.8f + (success ? 0.2f : 0f);
            if (elapsedMs >= 0) {
                averageMillis = averageMillis < 0 ? elapsedMs : (averageMillis * 4 + elapsedMs) / 5;
            }
        }
        refresh();
    }

    /**
     * Runs the update task when the derived concurrency differs from the last one handed out. Held
     * under the lock, so two threads never adjust ImageLoader's permits at once.
     */
    public static void refresh() {
        synchronized (lock) {
            int limit = getMaxConcurrentDownloads();
            if (limit == lastConcurrency) return;
            lastConcurrency = limit;
            Runnable task = updateTask;
            if (task != null) {
                try {
                    task.run();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /** True while recent loads are slow (over 2.5 s on average) or mostly failing. */
    public static boolean isPoor() {
        return successRate < 0.5f || averageMillis > 2500L;
    }

    public static int getMaxConcurrentDownloads() {
        int limit;
        switch (networkType) {
            case TYPE_MOBILE: limit = 6; break;
            case TYPE_NONE: limit = 4; break;
            default: limit = 10; break;
        }
        if (isPoor()) limit = Math.max(3, limit / 2);
        return limit;
    }

    /** 0 = preload everything, 1 = preload on a good connection only, 2 or more = no preload. */
    public static int getPreloadLevel() {
        if (networkType == TYPE_NONE || isPoor()) return 2;
        return networkType == TYPE_MOBILE ? 1 : 0;
    }

    /** Pause before a failed image URL is tried again. */
    public static long getFailRetryMillis() {
        if (networkType == TYPE_NONE) return 5000L;
        return isPoor() ? 30000L : 15000L;
    }

    public static int getConnectTimeout() {
        int ms = networkType == TYPE_WIFI ? 8000 : 10000;
        return isPoor() ? ms + 4000 : ms;
    }

    public static int getReadTimeout() {
        int ms = networkType == TYPE_WIFI ? 12000 : 15000;
        return isPoor() ? ms + 6000 : ms;
    }

    /** Factor for the requested image size; 1 or more keeps the view size. */
    public static float getPlaceholderScale() {
        if (isPoor()) return 0.6f;
        return networkType == TYPE_MOBILE ? 0.8f : 1.0f;
    }
}
