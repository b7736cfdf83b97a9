/*
 * Rescales progress from 0..1 into 0..0.7, so 0.5 is reported as 0.35. A null wrapped callback is
 * ignored.
 */
package com.selrodor.app;

public class ScaledProgressListener implements ProgressCallback {
    public final ProgressCallback listener;

    public ScaledProgressListener(ProgressCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onProgress(double value) {
        if (listener != null) listener.onProgress(value * 0.7);
    }
}
