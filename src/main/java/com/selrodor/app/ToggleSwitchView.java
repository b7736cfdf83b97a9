/*
 * On/off switch drawn entirely in onDraw: a rounded track whose color blends from an off color to
 * MainActivity.accentColor, and a round thumb that slides with progress. progress runs from 0 for
 * off to 1 for on. setChecked jumps straight to an end. animateTo runs a ValueAnimator whose
 * SwitchAnimUpdateListener writes progress through setProgress and then redraws.
 */
package com.selrodor.app;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class ToggleSwitchView extends View
{
    public final Paint trackPaint;
    public final Paint thumbPaint;
    public final RectF bounds;
    public boolean checked;
    /**
     * Runs from 0 to 1 and drives both the track color mix and the thumb position.
     */
    public float progress;
    public android.animation.ValueAnimator animator;

    /**
     * Skips drawing until the view has a size. The track corner radius is half the height, so the
     * ends are fully round.
     */
    @Override
    public void onDraw(final Canvas canvas) {
        final int width = this.getWidth();
        final int height = this.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        final float radius = height / 2.0f;
        this.bounds.set(0.0f, 0.0f, (float)width, (float)height);
        final int offColor = MainActivity.darkMode ? -12959928 : -2762530;
        this.trackPaint.setColor(blendColor(offColor, MainActivity.accentColor, this.progress));
        canvas.drawRoundRect(this.bounds, radius, radius, this.trackPaint);
        // The thumb is inset by 9% of the height on every side.
        final float pad = height * 0.09f;
        final float thumbSize = height - 2.0f * pad;
        // Example: width 100 and height 40 give pad 3.6, thumbSize 32.8 and a travel of 60. At
        // progress 0.5, thumbLeft is 33.6, so the thumb is centered at x 50.
        final float thumbLeft = pad + (width - 2.0f * pad - thumbSize) * this.progress;
        canvas.drawCircle(thumbLeft + thumbSize / 2.0f, radius, thumbSize / 2.0f, this.thumbPaint);
    }

    // Blends the RGB channels; the result is always fully opaque
    public static int blendColor(final int color1, final int color2, final float ratio) {
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;
        // Each channel is interpolated linearly and truncated by the int cast. For example, red 0
        // and 200 at ratio 0.5 gives 100.
        r1 = (int)(r1 + (r2 - r1) * ratio);
        g1 = (int)(g1 + (g2 - g1) * ratio);
        b1 = (int)(b1 + (b2 - b1) * ratio);
        return 0xFF000000 | (r1 << 16) | (g1 << 8) | b1;
    }

    /**
     * Changes only progress, not checked. It starts from the current progress, so reversing
     * mid-animation continues smoothly, and it cancels any earlier animator so two animators never
     * compete.
     */
    public void animateTo(final boolean checked) {
        if (this.animator != null) {
            this.animator.cancel();
        }
        this.animator = android.animation.ValueAnimator.ofFloat(new float[] { this.progress, checked ? 1.0f : 0.0f });
        this.animator.setDuration(190L);
        this.animator.addUpdateListener(new SwitchAnimUpdateListener(this));
        this.animator.start();
    }

    public ToggleSwitchView(final Context context) {
        super(context);
        // Flag 1 turns on anti-aliasing, and the thumb is painted opaque white.
        this.trackPaint = new Paint(1);
        this.thumbPaint = new Paint(1);
        this.bounds = new RectF();
        this.progress = 0.0f;
        this.thumbPaint.setColor(-1);
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Sets the state and progress at once, with no animation, then redraws.
     */
    public void setChecked(final boolean checked) {
        this.checked = checked;
        this.progress = checked ? 1.0f : 0.0f;
        this.invalidate();
    }

    /**
     * Assigns progress and returns it without invalidating, so callers must redraw.
     */
    public static float setProgress(final ToggleSwitchView view, final float value) {
        return view.progress = value;
    }
}
