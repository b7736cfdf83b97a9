/*
 * The Application class. onCreate runs the start-up jobs once per process: the crash logger first,
 * then the tamper check, the accent colour, network-type tracking, the image and video caches and
 * the follow alarm; the session, CDN warm-up and device tier run on a background thread, and the
 * WebView probe on the main thread, where a WebView has to be made.
 */
package com.selrodor.app;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import unnamed.CrashLogger;
import unnamed.DeviceCapabilities;
import unnamed.DiskCache;
import unnamed.EventReporter;
import unnamed.FollowNotifier;
import unnamed.ImageLoader;
import unnamed.NetworkUtils;
import unnamed.SignatureVerifier;
import unnamed.ThemeColors;

public class BxqApp extends Application {
    /** Set by WebViewProbe: true when a WebView could be created and destroyed. */
    public static volatile boolean webViewOk;

    @Override
    public void onCreate() {
        super.onCreate();
        CrashLogger.install(getExternalFilesDir(null), getFilesDir());
        SignatureVerifier.verify(this);
        ThemeColors.loadColor(this);
        NetworkUtils.init(this);
        ImageLoader.init(getCacheDir());
        DiskCache.init(getCacheDir());
        FollowNotifier.createChannel(this);
        FollowNotifier.ensureAlarm(this);
        final BxqApp app = this;
        WebApiClient.init(this);
        Thread warmup = new Thread(EventReporter.wrap(new Runnable() {
            @Override
            public void run() {
                new AppInitTask().run();
                new CdnWarmupTask(app).run();
                DeviceCapabilities.getTier(app);
            }
        }, 10), "bxq-startup");
        warmup.setDaemon(true);
        warmup.start();
        new Handler(Looper.getMainLooper()).post(new WebViewProbe(this));
    }
}
