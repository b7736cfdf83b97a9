/*
 * Callback that receives a progress fraction as encoding advances.
 */
package com.selrodor.app;

public interface ProgressSink {
    void onProgress(double fraction);
}
