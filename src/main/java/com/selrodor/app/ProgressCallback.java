/*
 * Callback that receives a progress fraction as work advances.
 */
package com.selrodor.app;

public interface ProgressCallback {
    void onProgress(double fraction);
}
