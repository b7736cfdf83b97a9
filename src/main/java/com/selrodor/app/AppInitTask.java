/*
 * Makes sure the web API session exists and ignores any failure.
 */
package com.selrodor.app;

public class AppInitTask implements Runnable {
    @Override
    public void run() {
        try {
            WebApiClient.ensureSession();
        } catch (Throwable ignored) {}
    }
}
