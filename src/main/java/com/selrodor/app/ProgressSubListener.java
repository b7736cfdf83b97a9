/*
 * Maps progress 0..1 into 0.7..1.0, so 0.5 is reported as 0.85. A null callback is ignored.
 */
package com.selrodor.app;

public class ProgressSubListener implements ProgressSink {
    public final ProgressCallback listener;

    public ProgressSubListener(ProgressCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onProgress(double value) {
        if (listener != null) listener.onProgress(0.7 + value * 0.3);
    }
}
