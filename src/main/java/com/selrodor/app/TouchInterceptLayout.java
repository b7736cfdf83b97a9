/*
 * A FrameLayout that lets a listener observe every touch before normal dispatch; the listener
 * can't consume or alter the event.
 */
package com.selrodor.app;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** 分发触摸前先通知监听器 */
public class TouchInterceptLayout extends FrameLayout {
	public TouchEventListener listener;
	public TouchInterceptLayout(android.content.Context c) { super(c); }
	@Override public boolean dispatchTouchEvent(MotionEvent ev) {
		if (listener != null) {
			// Errors from the listener are swallowed, so dispatch to children still happens.
			try { listener.onTouch(ev); } catch (Throwable ignored) {}
		}
		return super.dispatchTouchEvent(ev);
	}
}
