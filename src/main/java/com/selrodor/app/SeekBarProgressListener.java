/*
 * Maps a SeekBar position to a value as start + progress * step. The listener shows that value
 * with a suffix in the given TextView and passes it to an IndexCallback. Only user drags count.
 */
package com.selrodor.app;

import android.widget.SeekBar;
import android.widget.TextView;

/** SeekBar 监听 —— 把进度映射为数值，刷新 label 文字并通过 callback 回传。 */
public class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayActivity activity;
    public final int start;
    public final int step;
    public final TextView view;
    public final String suffix;
    public final IndexCallback callback;

    public SeekBarProgressListener(PlayActivity activity, int start, int step, TextView view, String suffix, IndexCallback callback) {
        this.activity = activity;
        this.start = start;
        this.step = step;
        this.view = view;
        this.suffix = suffix;
        this.callback = callback;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changes made from code, such as setProgress, are ignored, so they update
        // neither the label nor the callback.
        if (!fromUser) {
            return;
        }
        // Example: start 10, step 5 and progress 3 give 25, shown as 25 followed by the suffix.
        int value = start + progress * step;
        view.setText(value + suffix);
        callback.onSelected(value);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
