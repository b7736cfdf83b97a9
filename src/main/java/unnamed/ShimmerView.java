/*
 * Lays children out vertically and paints a card-style background behind them. Each draw paints
 * two stacked drop shadows, then a rounded clip holding a horizontal alpha gradient, an optional
 * diagonal light sweep and a pressed overlay, then a hairline border with a vertical gradient. The
 * two gradient shaders are cached and rebuilt only when the size changes or lastWidth is reset. A
 * sweep starts when the view itself becomes visible in a visible window, at most once per 1200 ms,
 * and any running animator is cancelled on detach.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

public class ShimmerView
extends LinearLayout {
    public final Paint shadowPaint;
    public final RectF shadowRect;
    public boolean shadowEnabled = true;
    public float cornerRadius = 20.0f;
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final RectF bounds;
    public final RectF strokeRect;
    public final Path clipPath;
    public int glowAlpha = 70;
    public Shader horizontalShader;
    public Shader verticalShader;
    public int lastWidth;
    public int lastHeight;
    /**
     * A negative value skips the sweep pass in onDraw. After an animation ends it keeps its last
     * value, so the sweep pass then runs on every draw.
     */
    public float sweepProgress = -1.0f;
    public ValueAnimator shimmerAnimator;
    /**
     * The uptimeMillis value of the last started sweep, used to throttle restarts in
     * onVisibilityChanged.
     */
    public long lastSweepTime;

    public static float setSweepProgress(ShimmerView view, float progress) {
        view.sweepProgress = progress;
        return progress;
    }

    // Replaces the alpha byte of the color with the clamped alpha value.
    public static int withAlpha(int color, int alpha) {
        // Clamps alpha to 0..255, so withAlpha(0, 300) gives black at full alpha and a negative
        // alpha gives fully transparent black.
        return color & 0xFFFFFF | Math.max(0, Math.min(255, alpha)) << 24;
    }

    public ShimmerView(Context context) {
        super(context);
        clipPath = new Path();
        bounds = new RectF();
        strokeRect = new RectF();
        shadowRect = new RectF();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        strokePaint = new Paint(1);
        fillPaint = new Paint(1);
        shadowPaint = new Paint(1);
        setOrientation(LinearLayout.VERTICAL);
        // A LinearLayout skips onDraw by default, so without this none of the custom painting
        // would appear.
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void startShimmer() {
        // Cancels any earlier animator so only one of them updates sweepProgress.
        if (shimmerAnimator != null) {
            shimmerAnimator.cancel();
        }
        // The range overshoots 0..1 so the band starts and ends past the card edges. At -0.35 the
        // band starts at -1.115 times the width.
        shimmerAnimator = ValueAnimator.ofFloat(-0.35f, 1.35f);
        shimmerAnimator.setDuration(720L);
        shimmerAnimator.setInterpolator(new DecelerateInterpolator(1.4f));
        shimmerAnimator.addUpdateListener(this::onSweepUpdate);
        shimmerAnimator.start();
    }

    private void onSweepUpdate(ValueAnimator valueAnimator) {
        this.sweepProgress = ((Float)valueAnimator.getAnimatedValue()).floatValue();
        this.invalidate();
    }

    public final int dpToPx(float dp) {
        float density = this.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. With density 2.75, 3 dp gives 8.25 + 0.5, truncated to 8.
        return (int)(density * dp + 0.5f);
    }

    public ShimmerView setCornerRadius(float radius) {
        this.cornerRadius = radius;
        this.invalidate();
        return this;
    }

    public ShimmerView setGlowAlpha(int alpha) {
        this.glowAlpha = Math.max(0, Math.min(255, alpha));
        // Zeroing lastWidth forces onDraw to rebuild the horizontal shader, which has the glow
        // alpha built into its colors.
        this.lastWidth = 0;
        this.invalidate();
        return this;
    }

    public ShimmerView setShadowEnabled(boolean enabled) {
        this.shadowEnabled = enabled;
        this.invalidate();
        return this;
    }

    @Override
    public void onDetachedFromWindow() {
        if (shimmerAnimator != null) {
            shimmerAnimator.cancel();
            shimmerAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int n;
        int height;
        float f;
        int width = this.getWidth();
        if (width <= 0 || (height = this.getHeight()) <= 0) {
            return;
        }
        float density = this.getResources().getDisplayMetrics().density;
        // cornerRadius is in dp and is scaled to pixels on every draw.
        float cornerPx = this.cornerRadius * density;
        this.bounds.set(0.0f, 0.0f, width, height);
        if (this.shadowEnabled) {
            // Draws the larger offset first (i = 2) and the tighter one on top. At density 2, i =
            // 2 gives 12 px, so the rect is inset 2.64 px at each side, starts 10.2 px down and
            // ends 9 px below the view.
            for (int i = 2; i >= 1; --i) {
                f = this.dpToPx(3.0f * (float)i);
                this.shadowPaint.setColor(i == 1 ? 335544320 : 134217728);
                this.shadowRect.set(0.22f * f, 0.85f * f, (float)width - 0.22f * f, f * 0.75f + (float)height);
                canvas.drawRoundRect(this.shadowRect, 0.95f * cornerPx, 0.95f * cornerPx, this.shadowPaint);
            }
        }
        // Rebuilds the gradients only when the size changes, so a steady layout reuses the same
        // shaders.
        if (width != this.lastWidth || height != this.lastHeight) {
            this.lastWidth = width;
            this.lastHeight = height;
            f = 0.09f;
            float centerStop = 0.5f;
            // Alpha stops run 100%, 88%, 78%, 88%, 100% across the width. The default glowAlpha of
            // 70 gives 70, 61, 54, 61, 70.
            n = (int)(1.0f * (float)this.glowAlpha);
            int innerAlpha = (int)(0.88f * (float)this.glowAlpha);
            int centerAlpha = (int)(0.78f * (float)this.glowAlpha);
            float innerRightStop = 0.91f;
            int rightAlpha = (int)(1.0f * (float)this.glowAlpha);
            this.horizontalShader = new LinearGradient(0.0f, 0.0f, width, 0.0f, new int[]{ShimmerView.withAlpha(0, n), ShimmerView.withAlpha(0, innerAlpha), ShimmerView.withAlpha(0, centerAlpha), ShimmerView.withAlpha(0, innerAlpha), ShimmerView.withAlpha(0, rightAlpha)}, new float[]{0.0f, f, centerStop, innerRightStop, 1.0f}, Shader.TileMode.CLAMP);
            this.verticalShader = new LinearGradient(0.0f, 0.0f, 0.0f, height, 788529151, 419430399, Shader.TileMode.CLAMP);
        }
        this.clipPath.reset();
        this.clipPath.addRoundRect(this.bounds, cornerPx, cornerPx, Path.Direction.CW);
        // Saves the canvas so the clip is removed before the border, which is drawn unclipped.
        int saveCount = canvas.save();
        canvas.clipPath(this.clipPath);
        this.fillPaint.setShader(this.horizontalShader);
        canvas.drawRect(this.bounds, this.fillPaint);
        this.fillPaint.setShader(null);
        if (this.sweepProgress >= 0.0f) {
            n = canvas.save();
            // Tilts the band 14 degrees around the center. Progress 0..1 moves the band start from
            // -0.45 to 1.45 times the width. The oversized rect keeps the rotated fill covering
            // the whole clipped card.
            canvas.rotate(-14.0f, (float)width * 0.5f, (float)height * 0.5f);
            float bandStart = -0.45f * (float)width + this.sweepProgress * (1.9f * (float)width);
            this.fillPaint.setShader(new LinearGradient(bandStart, 0.0f, bandStart + 0.16f * (float)width, 0.6f * (float)height, 16777215, 452984831, Shader.TileMode.CLAMP));
            canvas.drawRect(-width, -height, 2 * width, 2 * height, this.fillPaint);
            this.fillPaint.setShader(null);
            canvas.restoreToCount(n);
        }
        // The overlay sits inside the rounded clip, so it follows the corners.
        if (this.isPressed()) {
            this.fillPaint.setShader(null);
            this.fillPaint.setColor(318767103);
            canvas.drawRoundRect(this.bounds, cornerPx, cornerPx, this.fillPaint);
            this.fillPaint.setColor(0xFF000000);
        }
        canvas.restoreToCount(saveCount);
        // Uses 0.55 dp but never less than 1 px. The rect is inset by half the width so the whole
        // stroke lies inside the bounds, and the radius shrinks by the same amount, never below
        // zero.
        float strokeWidth = Math.max(1.0f, 0.55f * density);
        this.strokePaint.setShader(this.verticalShader);
        this.strokePaint.setStrokeWidth(strokeWidth);
        this.strokeRect.set(this.bounds.left + strokeWidth * 0.5f, this.bounds.top + strokeWidth * 0.5f, this.bounds.right - strokeWidth * 0.5f, this.bounds.bottom - strokeWidth * 0.5f);
        f = cornerPx - strokeWidth * 0.5f;
        canvas.drawRoundRect(this.strokeRect, Math.max(0.0f, f), Math.max(0.0f, f), this.strokePaint);
        this.strokePaint.setShader(null);
    }

    @Override
    public void setPressed(boolean pressed) {
        // Compares before calling super, so a redraw happens only on a real change.
        boolean changed = this.isPressed() != pressed;
        super.setPressed(pressed);
        if (changed) {
            this.invalidate();
        }
    }

    @Override
    public void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        // Visibility 0 is View.VISIBLE. Changes reported for ancestors are ignored.
        if (view == this && visibility == 0 && this.getWindowVisibility() == 0) {
            long now = SystemClock.uptimeMillis();
            if (now - this.lastSweepTime > 1200L) {
                this.lastSweepTime = now;
                this.startShimmer();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }
}
