package com.selrodor.app;

import android.view.MotionEvent;

/** 触摸事件回调 */
public interface TouchEventListener { void onTouch(MotionEvent ev); }
