/*
 * FrameLayout.LayoutParams subclass that only forwards size and optional gravity to the parent
 * constructors.
 */
package com.selrodor.app;

import android.widget.FrameLayout;

public class OverlayLayoutParams extends FrameLayout.LayoutParams {
public OverlayLayoutParams(int width, int height) {
super(width, height);
}

public OverlayLayoutParams(int width, int height, int gravity) {
super(width, height, gravity);
}
}
