/*
 * Single-method callback invoked once some work has finished.
 */
package com.selrodor.app;

public interface SimpleCallback {
        void onDone();
    }
