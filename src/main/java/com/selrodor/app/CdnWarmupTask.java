/*
 * Warms network state at startup. It sets up the session, then the WBI key, then resolves seven
 * image and video CDN hosts on a pool of four threads, and finally pings the API host. Every step
 * swallows its own failure, so a failing step never stops the later ones.
 */
package com.selrodor.app;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.EventReporter;

public class CdnWarmupTask implements Runnable {
    public final BxqApp app;

    public CdnWarmupTask(BxqApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        // The session and the key are fetched one after the other, on the calling thread, before
        // any host lookup starts.
        try {
            WebApiClient.ensureSession();
        } catch (Throwable ignored) {
        }
        try {
            WebApiClient.getWbiKey();
        } catch (Throwable ignored) {
        }
        String[] hosts = {
                "i0.hdslb.com", "i1.hdslb.com", "i2.hdslb.com",
                "upos-sz-mirrorcos.bilivideo.com",
                "upos-sz-mirrorali.bilivideo.com",
                "upos-sz-mirrors3.bilivideo.com",
                "upos-sz-mirror08c.bilivideo.com"
        };
        // Four threads handle seven hosts, so three lookups wait in the queue.
        ExecutorService pool = Executors.newFixedThreadPool(4, EventReporter.threadFactory(19));
        for (String host : hosts) {
            pool.execute(new PreloadHostTask(this, host));
        }
        // shutdown lets queued lookups finish but does not wait for them, so the ping below can
        // run while lookups are still in progress.
        pool.shutdown();
        try {
            WebApiClient.pingHost("api.bilibili.com");
        } catch (Throwable ignored) {
        }
    }
}
