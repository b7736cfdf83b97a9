/*
 * ScrollView that runs a plain Runnable after each scroll change, without passing any offset.
 */
package com.selrodor.app;

import android.content.Context;
import android.widget.ScrollView;

public class ScrollCallbackView extends ScrollView {
    public Runnable scrollCallback;

    public ScrollCallbackView(Context context) {
        super(context);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The field is read once into a local so the callback that was null-checked is the one
        // that runs.
        Runnable callback = scrollCallback;
        if (callback != null) callback.run();
    }
}
