/*
 * Posted once by NetworkUtils.init to the main handler, five seconds after start-up. By then the
 * first images and lists have loaded, so it derives the settings again from those measurements;
 * ConfigProvider then lets ImageLoader follow a changed download concurrency.
 */
package unnamed;

import android.os.Handler;

public class NetworkPollTask implements Runnable {
    public final Handler handler;

    public NetworkPollTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            ConfigProvider.refresh();
        } catch (Throwable ignored) {
        }
    }
}
