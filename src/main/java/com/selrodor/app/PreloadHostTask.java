/*
 * Resolves one host name ahead of use. It runs inside CdnWarmupTask's thread pool.
 */
package com.selrodor.app;

public class PreloadHostTask implements Runnable {
    public final CdnWarmupTask owner;
    public final String host;

    public PreloadHostTask(CdnWarmupTask task, String host) {
        this.owner = task;
        this.host = host;
    }

    @Override
    public void run() {
        // Failures are swallowed, so one unreachable host does not disturb the other lookups.
        try {
            WebApiClient.resolveHost(host);
        } catch (Throwable ignored) {
        }
    }
}
