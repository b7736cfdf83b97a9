package com.selrodor.app;

/** 数值变化回调 */
public interface ValueListener { void onValueChanged(float v); }
