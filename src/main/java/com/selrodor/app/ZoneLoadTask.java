/*
 * Loads one ranking page by index and always hands the outcome to ZoneRenderTask on the activity's
 * main handler. The TextView it holds is the placeholder that ZoneRenderTask removes.
 */
package com.selrodor.app;

import android.widget.TextView;

import org.json.JSONArray;

public class ZoneLoadTask implements Runnable {
    public final ZoneActivity activity;
    public final int index;
    public final TextView view;

    public ZoneLoadTask(ZoneActivity activity, int i, TextView view) {
        this.activity = activity;
        this.index = i;
        this.view = view;
    }

    @Override
    public void run() {
        // One-element arrays act as holders shared with ZoneRenderTask. Exactly one of them is
        // normally filled.
        String[] errors = new String[1];
        JSONArray[] results = new JSONArray[1];
        try {
            results[0] = WebApiClient.getRanking(index);
        } catch (Throwable e) {
            // A Throwable with no message leaves errors[0] null.
            errors[0] = e.getMessage();
        }
        // The render task is posted on both success and failure.
        activity.handler.post(new ZoneRenderTask(this, errors, results));
    }
}
