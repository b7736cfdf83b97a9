/*
 * Broadcast receiver registered by NetworkUtils.init for connectivity changes. Each broadcast
 * reads the network type again and publishes it to ConfigProvider, which updates the image
 * download concurrency when that changes.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver {
    public final Context context;

    public ConnectivityReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        try {
            ConfigProvider.setNetworkType(NetworkUtils.getNetworkType(context != null ? context : ctx));
        } catch (Throwable ignored) {
        }
    }
}
