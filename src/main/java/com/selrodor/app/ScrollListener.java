/*
 * Callback that receives the new vertical scroll offset each time the view scrolls.
 */
package com.selrodor.app;

public interface ScrollListener {
    void onScrolled(int scrollY);
}
