/*
 * Hosts the one-button platform jumper: a full-screen LevelView, and the difficulty presets that
 * the view loads through createPresets.
 */
package com.selrodor.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

public class JumpActivity extends Activity {
    public LevelView view;

    /**
     * Three presets, easy to hard. In each, the farthest next platform (centre to centre: half the
     * widest width, the widest gap and half the widest width again) lies within maxJump, and the
     * nearest beyond minJump, so every platform can be reached. Example, 普通: the farthest is 0.6
     * + 1.6 + 0.6 = 2.8 units, reached by a charge of (2.8 - 0.8) / 3.4, a press of 100 + 0.59 ×
     * 800, about 570 ms; a landing may be off by 0.4 × 0.9 units, about ±85 ms of press.
     */
    public static Level[] createPresets() {
        return new Level[]{
                new Level("简单", "平台宽 · 间距近 · 蓄力慢", 0xFF6FCF97, 1, 900f, 0.8f, 4.0f, 1.0f, 0.18f, 1.4f, 0.4f, 1.2f, 1.0f, 1.4f),
                new Level("普通", "标准平台 · 标准节奏", 0xFF8FD3FF, 2, 800f, 0.8f, 4.2f, 0.9f, 0.14f, 1.2f, 0.6f, 1.6f, 0.8f, 1.2f),
                new Level("困难", "平台窄 · 间距远 · 蓄力快", 0xFFFB7299, 3, 650f, 0.8f, 4.5f, 0.85f, 0.10f, 1.0f, 0.8f, 2.0f, 0.6f, 1.0f),
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        view = new LevelView(this);
        setContentView(view);
    }

    /**
     * LevelView reposts its frame tick for ever and has no onDetachedFromWindow, so the activity
     * clears its handler here.
     */
    @Override
    public void onDestroy() {
        if (view != null) view.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
