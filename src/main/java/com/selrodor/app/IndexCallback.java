/*
 * Callback that receives a chosen value, such as a slider setting picked in the danmaku style
 * panel.
 */
package com.selrodor.app;

public interface IndexCallback {
    void onSelected(int index);
}
