/*
 * Draws a pill-shaped segmented control with a glass look over whatever the source view shows
 * behind it. captureBackground renders the part of the source view under this view into a scaled
 * bitmap and blurs it. updateMesh then builds vertex grids that push pixels outward near the
 * rounded edge, one grid per colour channel. onDraw draws the capture through those grids, adds
 * cached gradient layers and outlines, and draws a sliding indicator whose position visPos is
 * driven by touches and animators. requestRedraw and scheduleFrameDelayed start a Choreographer
 * loop in tick that recaptures at low resolution until requests stop, then does one
 * full-resolution capture.
 */
package com.selrodor.app;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class AnimatedView extends FrameLayout {
    /**
     * Limits on the time a low-resolution capture takes in tick: above 7 ms perfQuality rises (up
     * to 3), below 3.5 ms it falls (down to 1).
     */
    public static final int FRAME_TIME_BUDGET_NS = 7_000_000;
    public static final int LOW_WATERMARK_NS = 3_500_000;
    /**
     * Passed through dp() as the outline width in the active state.
     */
    public static final int BOLD_STROKE = 1;

    public View contentView;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dbgOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dbgBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint debugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bmpPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Channel paints are created lazily by ensureMeshChannelPaints and stay null until the first
     * dispersive mesh draw.
     */
    public Paint meshRPaint;
    public Paint meshGPaint;
    public Paint meshBPaint;
    public final RectF frameRect = new RectF();
    public final RectF shadowRect = new RectF();
    public final RectF shadowRect2 = new RectF();
    public final Path clipPath = new Path();

    public LinearGradient topHl;
    public LinearGradient botG;
    public LinearGradient inL;
    public LinearGradient inR;
    public LinearGradient indHl;
    public LinearGradient overlayGradient;
    public final Paint indFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint indStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint indHlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF indRect = new RectF();
    /**
     * Indicator position in level-index units, fractional while animating or dragging; -1 means no
     * indicator is drawn, because onDraw returns before the indicator block. targetPos is the
     * destination of the running position animator and is reset to -1 by dragTo.
     */
    public float visPos = -1f;
    public float targetPos = -1f;

    public boolean isActive;

    public PlayerGestureListener listener;
    /**
     * One value per equal-width cell across the view; touch x picks the cell. With width 300 and
     * these three levels, x = 250 falls in cell 2 and reports 4.
     */
    public int[] levels = {0, 1, 4};

    /**
     * Maximum capture bitmap width: the low cap for per-frame captures, the high cap for full
     * ones; never wider than the view.
     */
    public static final int CAPTURE_CAP_LOW = 640;
    public static final int CAPTURE_CAP_HIGH = 2048;
    /**
     * Mesh cell size comes from dp(8) for low-resolution captures or dp(4) for full ones, never
     * below 4 px.
     */
    public static final int CAPTURE_MIN_STEP = 4;
    public static final float CAPTURE_DENSITY_LOW = 8f;
    public static final float CAPTURE_DENSITY_HIGH = 4f;
    /**
     * Bounds on the mesh grid size after dividing the view size by the cell size.
     */
    public static final int MESH_MAX_COLS = 320;
    public static final int MESH_MAX_ROWS = 80;
    public static final int MESH_MIN_COLS = 24;
    public static final int MESH_MIN_ROWS = 8;

    /**
     * Width of the band along the edge where vertices are shifted; updateMesh also caps it at 46%
     * of the view height.
     */
    public static final float MESH_BEZEL_DP = 20f;
    public static final float MESH_THICK_DP = 15f;
    public static final float MESH_MAX_SHIFT_DP = 10f;
    public static final float MESH_MAX_NORMAL_DEG = 62f;
    /**
     * Per-channel refractive indices; the different values give each channel a different shift. At
     * the outer edge (62°, sine 0.883) with thick = 30 px at density 2, red shifts 18.4 px, green
     * 19.1 px, and blue's 20.3 px is capped at maxShift = 20 px.
     */
    public static final float MESH_IOR_R = 1.49f;
    public static final float MESH_IOR_G = 1.52f;
    public static final float MESH_IOR_B = 1.575f;
    public static final float MESH_REFRACTION_GAIN = 1.28f;

    /**
     * Inputs used to build the current vertex arrays; updateMesh skips the rebuild when all of
     * them match.
     */
    public int meshCols;
    public int meshRows;
    public int meshW;
    public int meshH;
    public int meshHash;
    /**
     * Interleaved x,y destination positions for (cols+1)×(rows+1) vertices in row-major order, in
     * view coordinates; drawBitmapMesh spreads the capture evenly over the grid and places each
     * grid point at these positions.
     */
    public float[] meshVertsR;
    public float[] meshVertsG;
    public float[] meshVertsB;

    /**
     * How far the top colour of tintShader is moved toward white.
     */
    public static final float TINT_LIFT = 0.42f;

    /**
     * Width of the left and right highlight bands as a fraction of the view width; onDraw and
     * updateShaders must use the same value.
     */
    static final float EDGE_BAND_FRAC   = 0.18f;

    /**
     * Set to true in the constructor; drawMesh still falls back to one pass while lowResCapture is
     * set.
     */
    public final boolean useChromaticDispersion;

    public AnimatedView(Context ctx) {
        super(ctx);
        useChromaticDispersion = true;
        // setWillNotDraw(false) is required because a FrameLayout otherwise skips onDraw.
        setClipChildren(false); setClipToPadding(false); setWillNotDraw(false);
        strokePaint.setStyle(Paint.Style.STROKE);
        dbgBorderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * The view drawn into every capture; while it is null, captures and frame ticks do nothing.
     */
    public void setSourceView(View v) { this.contentView = v; }
    public void setListener(PlayerGestureListener l) { this.listener = l; }
    /**
     * Null or empty arrays are ignored, so levels.length stays at least 1, which every division by
     * the level count relies on.
     */
    public void setLevels(int[] l) { if (l != null && l.length > 0) levels = l; }

    public boolean lowResCapture = false;
    public Bitmap blurBmp;
    public Canvas blurBmpCanvas;
    public int[] blurBmpPixels;
    public int[] meshSampleBuf;

    public final int[] screenLoc = new int[2];
    public final int[] anchorLoc = new int[2];

    public Bitmap sndSampleBmp;
    public Canvas sndSampleCanvas;
    public int[] sndSamplePixels;
    /**
     * Rounds to the nearest pixel: at density 2.75, dp(4) = (int)(11 + 0.5) = 11.
     */
    public int dp(float v) {
        return (int) (getResources().getDisplayMetrics().density * v + 0.5f);
    }

    // Average of opaque pixels, preferring saturated mid-tone ones when there are enough of them
    public static int averagePixels(int[] px) {
        // Keeps two sums: all pixels with alpha at least 128, and the subset whose channel spread
        // is at least 14 with no channel above 246 or below 10. Returns 0 only when no pixel is
        // opaque enough; opaque black returns 0xff000000, so the caller can use 0 as "no colour".
        int r = 0, g = 0, b = 0, n = 0;
        int sr = 0, sg = 0, sb = 0, sn = 0;
        for (int pc : px) {
            int a = (pc >>> 24) & 0xff;
            if (a < 128) continue; 
            int cr = (pc >> 16) & 0xff, cg = (pc >> 8) & 0xff, cb = pc & 0xff;
            r += cr; g += cg; b += cb; n++;
            int hi = Math.max(cr, Math.max(cg, cb));
            int lo = Math.min(cr, Math.min(cg, cb));
            if (hi - lo >= 14 && hi <= 246 && lo >= 10) {
                sr += cr; sg += cg; sb += cb; sn++;
            }
        }
        // At least six saturated pixels are needed before they are preferred. With five, the plain
        // average of all opaque pixels is used instead.
        if (sn >= 6)
            return 0xff000000 | ((sr / sn) << 16) | ((sg / sn) << 8) | (sb / sn);
        if (n > 0)
            return 0xff000000 | ((r / n) << 16) | ((g / n) << 8) | (b / n);
        return 0;
    }
    /**
     * Level value of the cell under x, for reporting to the listener.
     */
    public final int dragSec(float vx) {
        return levels[nearestLevelIndex(vx)];
    }
    /**
     * Interpolates one 0..255 channel with rounding: a = 100, b = 255, t = 0.42 gives (int)(100 +
     * 65.1 + 0.5) = 165.
     */
    public static int lerpColor(int a, int b, float t) {
        return (int) (a + (b - a) * t + 0.5f);
    }

    /**
     * Rebuilt by updateTintShader whenever the colour, height, theme or active state changes.
     */
    public LinearGradient tintShader;
    public LinearGradient strokeShader;
    public LinearGradient indTintShader;
    public LinearGradient indStrokeShader;
    public int lastTintH = -1;
    public boolean lastTintIsDark = false;
    public boolean lastTintActive = false;

    /**
     * tick keeps running only while the last request is at most 90 ms old or animUntilMs has not
     * passed.
     */
    static final long MAX_FRAME_DELAY_MS = 90L;
    /**
     * Prevents posting frameCb twice; tick clears it before it can post again.
     */
    public boolean frameScheduled = false;

    /**
     * Set while ticks are doing low-resolution captures, so the loop's end knows to do one
     * full-resolution capture.
     */
    public boolean drawInProgress = false;
    public long lastFrameRequestMs = 0L;

    /**
     * Number of ticks per capture, from 1 to 3; drawsUntilSample counts down the ticks left before
     * the next capture.
     */
    public int perfQuality = 1;
    public int drawsUntilSample = 0;
    public long lastDrawDtNs = 0L;
    public long animUntilMs = 0L;

    /**
     * Every Choreographer frame runs tick, which posts itself again while the loop should
     * continue.
     */
    public final Choreographer.FrameCallback frameCb = new Choreographer.FrameCallback() {
        @Override public void doFrame(long t) { tick(); }
    };
    /**
     * If posting throws, the flag is cleared so later calls can retry, and one low-resolution
     * capture is done straight away instead.
     */
    public final void postFrame() {
        if (frameScheduled) return;
        frameScheduled = true;
        try {
            Choreographer.getInstance().postFrameCallback(frameCb);
        } catch (Throwable t) {
            frameScheduled = false;
            captureBackground(true);
        }
    }
    /**
     * Active and inactive states draw different layers, so a change redraws.
     */
    public void setActive(boolean a) {
        if (isActive == a) return;
        isActive = a; invalidate();
    }

    /**
     * Full-resolution capture, which also resamples the accent colour.
     */
    public void refreshBackground() {
        captureBackground(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                dragging = true;
                animateTo(nearestLevelIndex(x), true);
                if (listener != null) {
                    listener.onDragMove(getLeft() + x, getTop() + y);
                    listener.onSeekChanged(dragSec(x));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragTo(x);
                if (listener != null) {
                    listener.onDragMove(getLeft() + x, getTop() + y);
                    listener.onSeekChanged(dragSec(x));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                pressed = false;
                animateTo(nearestLevelIndex(x), true);
                if (listener != null) {
                    listener.onDragEnd(getLeft() + x, getTop() + y);
                    listener.onTap();
                    if (e.getActionMasked() == MotionEvent.ACTION_UP)
                        listener.onVolumeChanged(dragSec(x));
                }
                invalidate();
                return true;
        }
        return true;
    }

    public boolean dragging;
    public boolean pressed;
    /**
     * Converts x into a fractional index centred on the cells, cancelling any position animation
     * so it cannot overwrite visPos. With width 300 and 3 levels, step is 100: x = 150 gives 1.0,
     * x = 30 gives -0.2, which clamps to 0. Changes under 0.002 are ignored to avoid redundant
     * invalidations.
     */
    public final void dragTo(float vx) {
        int w = getWidth(); if (w <= 0) return;
        if (positionAnimator != null) {
            positionAnimator.cancel();
            positionAnimator = null;
        }
        // Clearing the target makes the next animateTo start a new animation instead of treating
        // it as already running.
        targetPos = -1f;
        int n = levels.length;
        float step = (float) w / n;
        float p = vx / step - 0.5f;
        if (p < 0) p = 0;
        if (p > n - 1) p = n - 1;
        if (Math.abs(visPos - p) > 0.002f) {
            visPos = p; invalidate();
        }
    }

    /**
     * Index of the cell containing x (floor of x / step), clamped to the level range; returns 0
     * before layout, when the width is still 0.
     */
    public final int nearestLevelIndex(float vx) {
        int n = levels.length;
        int w = getWidth(); if (w <= 0) return 0;
        float step = (float) w / n;
        int idx = (int) (vx / step);
        if (idx < 0) idx = 0;
        if (idx >= n) idx = n - 1;
        return idx;
    }

    public ValueAnimator positionAnimator;

    public ValueAnimator colorAnimator;

    /**
     * Opaque accent colour that feeds updateTintShader; sampleAccentColor updates it through
     * setThumbColorAnimated.
     */
    public int indThumbColor = 0xffe8eef6;
    static final float INDICATOR_INSET_DP = 4f;

    // Draws the source view behind this one into a bitmap, blurs it and rebuilds the mesh
    public void captureBackground(boolean downsample) {
        // Does nothing before layout or without a source view.
        final int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) return;
        if (contentView == null) return;

        try {
            frameCount = 0;
            // The bitmap is cap wide and keeps the view's aspect ratio: w = 900, h = 120 with
            // downsampling gives cap = 640, sx ≈ 0.711, ch = round(85.3) = 85.
            final int cap = Math.min(w,
                    downsample ? CAPTURE_CAP_LOW : CAPTURE_CAP_HIGH);
            final float sx = (float) cap / w;
            final int ch = Math.max(1, Math.round(h * sx));

            // The bitmap is reused while its size matches; otherwise the old one is recycled and
            // replaced.
            Bitmap bmp = blurBmp;
            if (bmp == null || bmp.isRecycled()
                    || bmp.getWidth() != cap || bmp.getHeight() != ch) {
                if (bmp != null && !bmp.isRecycled()) bmp.recycle();
                bmp = Bitmap.createBitmap(cap, ch, Bitmap.Config.ARGB_8888);
                blurBmp = bmp;
            }

            Canvas bmpCanvas;
            if (blurBmpCanvas == null) {
                bmpCanvas = new Canvas(bmp);
                blurBmpCanvas = bmpCanvas;
            } else {
                bmpCanvas = blurBmpCanvas;
                bmpCanvas.setBitmap(bmp);
            }

            // Filling with the background colour first stops the previous capture from showing
            // through transparent parts of the source.
            bmpCanvas.drawColor(MainActivity.backgroundColor);

            // dx and dy are this view's offset from the source view on screen. Translating by
            // their negatives draws the part of the source under this view at the bitmap origin,
            // and the scale fits it into cap × ch.
            getLocationOnScreen(screenLoc);
            contentView.getLocationOnScreen(anchorLoc);
            final float dx = (float) (screenLoc[0] - anchorLoc[0]);
            final float dy = (float) (screenLoc[1] - anchorLoc[1]);
            final float sy = (float) ch / h;

            bmpCanvas.scale(sx, sy);
            bmpCanvas.translate(-dx, -dy);
            contentView.draw(bmpCanvas);

            // Both buffers only grow; meshSampleBuf is handed to the blur as a second buffer.
            int bPx = cap * ch;
            if (blurBmpPixels == null || blurBmpPixels.length < bPx)
                blurBmpPixels = new int[bPx];
            if (meshSampleBuf == null || meshSampleBuf.length < bPx)
                meshSampleBuf = new int[bPx];
            bmp.getPixels(blurBmpPixels, 0, cap, 0, 0, cap, ch);
            // The pixels are passed with the bitmap's size and a value of 2 for low-resolution or
            // 3 for full captures, then written back into the bitmap.
            unnamed.StackBlur.blurPixels(blurBmpPixels, cap, ch,
                    downsample ? 2 : 3, meshSampleBuf);
            bmp.setPixels(blurBmpPixels, 0, cap, 0, 0, cap, ch);
            // The flag also selects a coarser mesh, single-pass mesh drawing and a single shadow
            // layer.
            lowResCapture = downsample;
            meshRefCapture = bmp;
            // Always rebuilds against hash 0, matching frameCount, which was reset above.
            updateMesh(w, h, 0);
        } catch (Throwable t) {
        }

        // The accent colour needs another draw of the source view, so it is sampled only on full
        // captures. Failures above are swallowed, but the view is still invalidated.
        if (!downsample) sampleAccentColor();
        invalidate();
    }

    /**
     * Each call extends the tick loop by up to 90 ms from now.
     */
    public void requestRedraw() {
        if (contentView == null) return;
        lastFrameRequestMs = SystemClock.uptimeMillis();
        postFrame();
    }

    /**
     * Keeps ticks running for delayMs, even without further requests.
     */
    public void scheduleFrameDelayed(long delayMs) {
        animUntilMs = SystemClock.uptimeMillis() + delayMs;
        lastFrameRequestMs = SystemClock.uptimeMillis();
        postFrame();
    }

    public final void tick() {
        // Cleared first, so the postFrame at the end can schedule the next frame.
        frameScheduled = false;
        if (contentView == null) return;

        final long now = SystemClock.uptimeMillis();
        final boolean animating = (now < animUntilMs);

        // The loop ends once requests are over 90 ms old and no animation window is open. If ticks
        // had been capturing, one final full-resolution capture replaces the low-resolution image
        // and resamples the accent colour. Returning without postFrame stops the loop.
        if (now - lastFrameRequestMs > MAX_FRAME_DELAY_MS && !animating) {
            if (drawInProgress) {
                drawInProgress = false;
                captureBackground(false);
            }
            return;
        }

        // During an animation window the request time is refreshed, so ticks continue for up to 90
        // ms after animUntilMs.
        if (animating) lastFrameRequestMs = now;

        drawInProgress = true;
        // With perfQuality 2: a tick with 0 remaining captures and leaves 1, the next tick skips
        // and leaves 0, and the one after captures again, so there is a capture every second tick.
        int remaining = drawsUntilSample;
        if (remaining <= 0) {
            final long t0 = System.nanoTime();
            captureBackground(true);
            lastDrawDtNs = System.nanoTime() - t0;

            // Slow captures spread out to every second or third frame, fast ones come back to every frame
            if (lastDrawDtNs > FRAME_TIME_BUDGET_NS && perfQuality < 3) perfQuality++;
            else if (lastDrawDtNs < LOW_WATERMARK_NS && perfQuality > 1) perfQuality--;
            remaining = perfQuality;
        }
        drawsUntilSample = remaining - 1;

        postFrame();
    }

    // Samples a small strip above and behind this view to pick the accent colour
    public void sampleAccentColor() {
        // Draws the source into a 40×40 bitmap covering this view's width and its height plus 96
        // dp above it. The image is squeezed unevenly, and dy is lowered by that strip so it
        // starts 96 dp higher.
        int w = getWidth(), h = getHeight();
        if (w > 0 && h > 0 && contentView != null) {
            try {
                int above = dp(96f);
                if (sndSampleBmp == null || sndSampleBmp.isRecycled()
                        || sndSampleBmp.getWidth() != 40 || sndSampleBmp.getHeight() != 40) {
                    sndSampleBmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
                    sndSampleCanvas = new Canvas(sndSampleBmp);
                    sndSamplePixels = new int[1600];
                }
                Bitmap bmp = sndSampleBmp;
                Canvas sampleCanvas = sndSampleCanvas;
                sampleCanvas.drawColor(MainActivity.backgroundColor);
                getLocationOnScreen(screenLoc);
                contentView.getLocationOnScreen(anchorLoc);
                float dx = screenLoc[0] - anchorLoc[0];
                float dy = screenLoc[1] - anchorLoc[1] - above;
                int sc = sampleCanvas.save();
                sampleCanvas.scale(40.0f / w, 40.0f / (h + above));
                sampleCanvas.translate(-dx, -dy);
                contentView.draw(sampleCanvas);
                sampleCanvas.restoreToCount(sc);
                int[] px = sndSamplePixels;
                bmp.getPixels(px, 0, 40, 0, 0, 40, 40);
                int avg = averagePixels(px);
                // A result of 0 means no opaque pixel, so the colour is left unchanged. Otherwise
                // each channel moves 16% toward the background: red 200 against a background red
                // of 20 becomes (int)(171.2 + 0.5) = 171.
                if (avg != 0) {
                    int bg = MainActivity.backgroundColor;
                    int r = lerpColor(avg >> 16 & 0xff, bg >> 16 & 0xff, 0.16f);
                    int g = lerpColor(avg >> 8 & 0xff, bg >> 8 & 0xff, 0.16f);
                    // The blended blue channel is combined with alpha, red and green to form the
                    // new colour.
                    setThumbColorAnimated(lerpColor(avg & 0xff, bg & 0xff, 0.16f)
                            | (0xff000000 | r << 16 | g << 8), true);
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Both states clip to the pill and draw the refracted capture (or a fallback fill), the
     * overlay, tint, top highlight and side bands, then an outline. The inactive state also adds
     * outer shadows, a bottom shade, two tinted offset outlines and a pressed highlight. The
     * indicator is drawn on top in both states.
     */
    @Override public void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) return;
        // A radius of half the height makes both ends fully round.
        float corner = h / 2f;
        boolean dark = MainActivity.darkMode;

        // Both shader updates return early unless their inputs changed.
        updateShaders(w, h, dark);
        updateTintShader(h, dark, indThumbColor);

        frameRect.set(0, 0, w, h);

        if (isActive) {
            clipPath.reset();
            clipPath.addRoundRect(frameRect, corner, corner, Path.Direction.CW);
            int sc = canvas.save();
            canvas.clipPath(clipPath);
            // The mesh is only rebuilt when size, cell count or frameCount changed.
            updateMesh(w, h, frameCount);
            // drawMesh returns false until a capture and mesh exist, so a translucent fill stands
            // in for it.
            if (!drawMesh(canvas)) {
                fillPaint.setShader(null);
                fillPaint.setColor(dark ? 0xc2101216 : 0xc81c1e24);
                canvas.drawRoundRect(frameRect, corner, corner, fillPaint);
            }
            debugPaint.setShader(overlayGradient);
            canvas.drawRect(frameRect, debugPaint); debugPaint.setShader(null);
            dbgOverlayPaint.setShader(tintShader);
            canvas.drawRect(frameRect, dbgOverlayPaint);
            dbgOverlayPaint.setShader(null);
            dbgOverlayPaint.setShader(topHl); canvas.drawRect(frameRect, dbgOverlayPaint); dbgOverlayPaint.setShader(null);
            
            dbgOverlayPaint.setShader(inL);
            // Side highlight bands, each EDGE_BAND_FRAC of the width, fading inward from each end.
            float edgeBand = w * EDGE_BAND_FRAC;
            canvas.drawRect(0, 0, edgeBand, h, dbgOverlayPaint);
            dbgOverlayPaint.setShader(inR);
            canvas.drawRect(w - edgeBand, 0, w, h, dbgOverlayPaint);
            dbgOverlayPaint.setShader(null);
            
            canvas.restoreToCount(sc);

            // Drawn after the clip is restored, so the outer half of the stroke, which lies
            // outside the path, stays visible.
            strokePaint.setStrokeWidth(dp(BOLD_STROKE));
            strokePaint.setShader(strokeShader);
            canvas.drawRoundRect(frameRect, corner, corner, strokePaint);
            strokePaint.setShader(null);
        } else {
            // Three shadow layers at full resolution and one in low-resolution mode, drawn from
            // outermost to innermost. For l = 3, sp = dp(6.6); the rect extends 0.42·sp at the
            // sides, 0.22·sp above and 1.05·sp below, so the shadow falls downward.
            for (int l = lowResCapture ? 1 : 3; l >= 1; l--) {
                float sp = dp(l * 2.2f);
                shadowPaint.setColor(dark
                        ? (l == 1 ? 0x4d000000 : l == 2 ? 0x2a000000 : 0x16000000)
                        : (l == 1 ? 0x38000000 : l == 2 ? 0x1f000000 : 0x12000000));
                shadowRect.set(-sp * 0.42f, -sp * 0.22f, w + sp * 0.42f, h + sp * 1.05f);
                canvas.drawRoundRect(shadowRect, corner + sp * 0.45f, corner + sp * 0.45f, shadowPaint);
            }
            clipPath.reset();
            clipPath.addRoundRect(frameRect, corner, corner, Path.Direction.CW);
            int sc = canvas.save();
            canvas.clipPath(clipPath);
            updateMesh(w, h, frameCount);
            if (!drawMesh(canvas)) {
                fillPaint.setShader(null);
                fillPaint.setColor(dark ? 0xf20e1013 : 0xf41a1c21);
                canvas.drawRoundRect(frameRect, corner, corner, fillPaint);
            }
            debugPaint.setShader(overlayGradient);
            canvas.drawRect(frameRect, debugPaint); debugPaint.setShader(null);
            dbgOverlayPaint.setShader(tintShader);
            canvas.drawRect(frameRect, dbgOverlayPaint);
            dbgOverlayPaint.setShader(null);
            dbgOverlayPaint.setShader(topHl); canvas.drawRect(frameRect, dbgOverlayPaint); dbgOverlayPaint.setShader(null);
            dbgOverlayPaint.setShader(botG); canvas.drawRect(frameRect, dbgOverlayPaint); dbgOverlayPaint.setShader(null);
            
            dbgOverlayPaint.setShader(inL);
            float edgeBand = w * EDGE_BAND_FRAC;
            canvas.drawRect(0, 0, edgeBand, h, dbgOverlayPaint);
            dbgOverlayPaint.setShader(inR);
            canvas.drawRect(w - edgeBand, 0, w, h, dbgOverlayPaint);
            dbgOverlayPaint.setShader(null);
            
            canvas.restoreToCount(sc);
            strokePaint.setStrokeWidth(dp(1));
            strokePaint.setShader(strokeShader);
            canvas.drawRoundRect(frameRect, corner, corner, strokePaint);
            strokePaint.setShader(null);
            strokePaint.setShader(null);
            // Two faint outlines, moved 0.6 dp left and right in different colours, edge the pill
            // with a colour fringe.
            strokePaint.setColor(dark ? 0x1a8fd9ff : 0x2467c8ff);
            shadowRect.set(-dp(0.6f), 0, w - dp(0.6f), h);
            canvas.drawRoundRect(shadowRect, corner, corner, strokePaint);
            strokePaint.setColor(dark ? 0x1aff8fc8 : 0x24ff67b0);
            shadowRect.set(dp(0.6f), 0, w + dp(0.6f), h);
            canvas.drawRoundRect(shadowRect, corner, corner, strokePaint);
            strokePaint.setAlpha(255);
            if (pressed) {
                dbgOverlayPaint.setShader(null);
                dbgOverlayPaint.setColor(dark ? 0x1affffff : 0x26ffffff);
                canvas.drawRoundRect(frameRect, corner, corner, dbgOverlayPaint);
                dbgOverlayPaint.setAlpha(255);
            }
        }

        // Indicator geometry: with w = 300, 3 levels, density 2 and h = 80, cellW = 100, indW =
        // 100 − 16 = 84, indH = 80 − 18 = 62. At visPos = 1, indX = 150 − 42 = 108 and indY = 9.
        if (visPos < 0) return;
        int n = levels.length;
        float cellW = (float) w / n;
        float indW = cellW - dp(INDICATOR_INSET_DP) * 2;
        float indH = h - dp(9);
        float indX = (visPos + 0.5f) * cellW - indW / 2f;
        float indY = (h - indH) / 2f;
        float indCorner = indH / 2f;
        indRect.set(indX, indY, indX + indW, indY + indH);

        indFillPaint.setShader(indTintShader);
        canvas.drawRoundRect(indRect, indCorner, indCorner, indFillPaint);
        indFillPaint.setShader(null);
        indHlPaint.setShader(indHl);
        canvas.drawRoundRect(indRect, indCorner, indCorner, indHlPaint);
        indHlPaint.setShader(null);

        indStrokePaint.setStrokeWidth(dp(1f));
        indStrokePaint.setShader(indStrokeShader);
        canvas.drawRoundRect(indRect, indCorner, indCorner, indStrokePaint);
        indStrokePaint.setShader(null);
    }

    /**
     * The blurred capture drawn through the meshes; the same bitmap object as blurBmp.
     */
    public Bitmap meshRefCapture;
    /**
     * Passed to updateMesh as its hash; captureBackground resets it to 0.
     */
    public int frameCount = 0;

    /**
     * Duration of the last capture timed in tick, in milliseconds.
     */
    public float getLastDrawMs() { return lastDrawDtNs / 1_000_000f; }

    /**
     * Each paint keeps one colour channel plus alpha. Green and blue draw with ADD, so where the
     * three meshes overlap the channels sum back to the full colour, and where their shifts differ
     * colour fringes appear.
     */
    public final void ensureMeshChannelPaints() {
        if (meshRPaint != null) return;
        meshRPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        meshGPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        meshBPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        meshRPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
            1,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0, 0,0,0,1,0})));
        meshGPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
            0,0,0,0,0, 0,1,0,0,0, 0,0,0,0,0, 0,0,0,1,0})));
        meshBPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
            0,0,0,0,0, 0,0,0,0,0, 0,0,1,0,0, 0,0,0,1,0})));
        PorterDuffXfermode add = new PorterDuffXfermode(PorterDuff.Mode.ADD);
        meshGPaint.setXfermode(add);
        meshBPaint.setXfermode(add);
    }

    /**
     * Returns false when there is no capture or mesh yet, so the caller draws a fallback fill.
     * Otherwise it draws the green mesh alone, or red, green and blue in that order.
     */
    public final boolean drawMesh(Canvas canvas) {
        if (meshRefCapture == null || meshRefCapture.isRecycled() || meshVertsG == null) return false;
        // If chromatic dispersion is explicitly disabled or we are in low-res mode, use single pass
        if (!useChromaticDispersion || lowResCapture) {
            bmpPaint.setAlpha(255);
            canvas.drawBitmapMesh(meshRefCapture, meshCols, meshRows, meshVertsG, 0, null, 0, bmpPaint);
            return true;
        }
        ensureMeshChannelPaints();
        canvas.drawBitmapMesh(meshRefCapture, meshCols, meshRows, meshVertsR, 0, null, 0, meshRPaint);
        canvas.drawBitmapMesh(meshRefCapture, meshCols, meshRows, meshVertsG, 0, null, 0, meshGPaint);
        canvas.drawBitmapMesh(meshRefCapture, meshCols, meshRows, meshVertsB, 0, null, 0, meshBPaint);
        return true;
    }

    // Builds one vertex mesh per colour channel that bends the capture near the rounded edge
    public final void updateMesh(int w, int h, int hash) {
        // With w = 900, h = 120 at density 3 and a full capture: step = max(4, dp(4) = 12) = 12,
        // cols = 75, rows = 10. The arrays are rebuilt only when these or the size or hash change.
        if (w <= 0 || h <= 0) return;
        int step = Math.max(CAPTURE_MIN_STEP, Math.round(dp(lowResCapture
                ? CAPTURE_DENSITY_LOW : CAPTURE_DENSITY_HIGH)));
        int cols = Math.max(MESH_MIN_COLS, Math.min(MESH_MAX_COLS, Math.round(w / (float) step)));
        int rows = Math.max(MESH_MIN_ROWS, Math.min(MESH_MAX_ROWS, Math.round(h / (float) step)));
        if (meshVertsG != null && cols == meshCols && rows == meshRows
                && w == meshW && h == meshH && hash == meshHash) return;
        meshCols = cols; meshRows = rows;
        meshW = w; meshH = h; meshHash = hash;
        // Two floats per vertex: 2 × 76 × 11 = 1672 for the example above. All three arrays are
        // reallocated together, keyed on the red array's length.
        int n = 2 * (cols + 1) * (rows + 1);
        if (meshVertsR == null || meshVertsR.length != n) {
            meshVertsR = new float[n];
            meshVertsG = new float[n];
            meshVertsB = new float[n];
        }

        // ch × sv equals h / rows, so rows are always spaced evenly over 0..h whatever the hash.
        float tw = w, th = h + hash;
        float fh = h;
        float cw = tw / cols, ch = th / rows, sv = fh / th;
        // Calling roundSdf with half-height cy as the corner radius describes a pill with fully
        // round ends. The negated distance is positive inside and gives the distance to the edge.
        float cx = tw / 2f, cy = fh / 2f;
        float bezel = Math.min(dp(MESH_BEZEL_DP), fh * 0.46f);
        float thick = dp(MESH_THICK_DP);
        float maxShift = dp(MESH_MAX_SHIFT_DP);
        float maxAng = (float) Math.toRadians(MESH_MAX_NORMAL_DEG);
        float[] ior = {MESH_IOR_R, MESH_IOR_G, MESH_IOR_B};

        for (int r = 0; r <= rows; r++) {
            float v = r * ch * sv;
            for (int c = 0; c <= cols; c++) {
                float u = c * cw;
                float distSdf = -roundSdf(u, v, cx, cy, cy);
                float idx, idy, angle;
                float eN;
                // eN is 1 on the edge and 0 at the bezel's inner line; points outside the pill
                // clamp to 1. Smoothstep shapes the angle: eN = 0.5 gives 0.5 × 62° = 31°.
                if (distSdf < bezel && (eN = 1f - Math.max(0f, distSdf) / bezel) > 0f) {
                    // Surface slope rises smoothly towards the edge
                    angle = eN * eN * (3f - eN * 2f) * maxAng;
                    // Central differences of the SDF over ±1 px give the outward normal, so
                    // vertices are pushed outward along it.
                    float gx = roundSdf(u + 1f, v, cx, cy, cy) - roundSdf(u - 1f, v, cx, cy, cy);
                    float gy = roundSdf(u, v + 1f, cx, cy, cy) - roundSdf(u, v - 1f, cx, cy, cy);
                    float gl = (float) Math.sqrt(gx * gx + gy * gy);
                    // Where the gradient vanishes there is no direction, so the vertex stays put.
                    if (gl > 1e-4f) {
                        idx = gx / gl;
                        idy = gy / gl;
                    } else {
                        idx = 0f;
                        idy = 0f;
                    }
                } else {
                    idx = 0f;
                    idy = 0f;
                    angle = 0f;
                }

                // Position of this vertex's x in the interleaved arrays; y follows it.
                int i = (r * (cols + 1) + c) * 2;
                float s = (float) Math.sin(angle);
                for (int a = 0; a < 3; a++) {
                    // Snell's law per channel gives the sideways offset through the glass
                    float shift;
                    if (angle > 1e-4f) {
                        // The refracted sine is capped at 0.9985 so asin stays defined. The shift
                        // is the gain times the thickness times tan(incidence − refraction),
                        // capped at maxShift.
                        float sinr = s / ior[a];
                        if (sinr > 0.9985f) sinr = 0.9985f;
                        shift = MESH_REFRACTION_GAIN * thick
                                * (float) Math.tan(angle - (float) Math.asin(sinr));
                        if (shift > maxShift) shift = maxShift;
                    } else {
                        shift = 0f;
                    }

                    float rx = idx * shift + u;
                    float ry = shift * idy + v;

                    if (a == 0) { meshVertsR[i] = rx; meshVertsR[i+1] = ry; }
                    else if (a == 1) { meshVertsG[i] = rx; meshVertsG[i+1] = ry; }
                    else { meshVertsB[i] = rx; meshVertsB[i+1] = ry; }
                }
            }
        }
    }

    /**
     * Negative inside, zero on the edge, positive outside. For cx = 150, cy = r = 40, the centre
     * gives dx = −110, dy = 0, so d_out = 0, d_in = 0, and the result is −40, the distance to the
     * edge.
     */
    public static float roundSdf(float px, float py, float cx, float cy, float r) {
        // SDF for a rounded rectangle centered at (cx, cy) with half-width cx, half-height cy, and corner radius r
        float dx = Math.abs(px - cx) - (cx - r);
        float dy = Math.abs(py - cy) - (cy - r);
        
        float d_out = (float) Math.sqrt(Math.max(dx, 0f) * Math.max(dx, 0f) + Math.max(dy, 0f) * Math.max(dy, 0f));
        float d_in = Math.min(Math.max(dx, dy), 0f);
        
        return d_out + d_in - r;
    }

    public int lastDbgTint = -1;
    public boolean lastTopHl = false, lastIndFill = false;
    /**
     * Packs width into the high 16 bits and height into the low 16 to form a signature. Shaders
     * are rebuilt only when that signature, the theme or the active state changes, and the results
     * are kept in the fields named lastDbgTint, lastTopHl and lastIndFill.
     */
    public final void updateShaders(int w, int h, boolean dark) {
        int sig = (w << 16) | (h & 0xffff);
        if (sig == lastDbgTint
                && dark == lastTopHl
                && isActive == lastIndFill) return;
        lastDbgTint = sig;
        lastTopHl = dark;
        lastIndFill = isActive;

        // Gradients ending at 0xffffff end at alpha 0, so each highlight fades to transparent: the
        // top one over 6 dp, the side ones across the band toward the centre.
        topHl = new LinearGradient(0, 0, 0, dp(6), dark ? 0x1cffffff : 0x66ffffff,
                0xffffff, Shader.TileMode.CLAMP);

        int bot = dark ? 0x38000000 : 0x33000000;
        botG = new LinearGradient(0, h * 0.66f, 0, h, 0x00000000, bot, Shader.TileMode.CLAMP);

        int inA = dark ? 0x22ffffff : 0x50ffffff;
        float edgeBand = w * EDGE_BAND_FRAC;
        inL = new LinearGradient(0, 0, edgeBand, 0, inA, 0xffffff, Shader.TileMode.CLAMP);
        inR = new LinearGradient(w, 0, w - edgeBand, 0, inA, 0xffffff, Shader.TileMode.CLAMP);
        float indH = h - dp(9);
        float indTop = (h - indH) / 2f;
        indHl = new LinearGradient(0, indTop, 0,
                indTop + indH * 0.62f, dark ? 0x1cffffff : 0x66ffffff,
                0xffffff, Shader.TileMode.CLAMP);

        // In dark mode the overlay darkens the pill, more when inactive. In light mode both ends
        // have alpha 0, so it adds nothing.
        int ovStart, ovEnd;
        if (dark) {
            if (isActive) {
                ovStart = 0x8c000000;
                ovEnd = 0xae000000;
            } else {
                ovStart = 0xa8000000;
                ovEnd = 0xcc000000;
            }
        } else {
            ovStart = 0xffffff;
            ovEnd = 0xffffff;
        }
        overlayGradient = new LinearGradient(0, 0, 0, h, ovStart, ovEnd,
                Shader.TileMode.CLAMP);
    }

    /**
     * Integer.MIN_VALUE forces the next updateTintShader to rebuild; setThumbColorAnimated sets it
     * on every colour change.
     */
    public int lastIndTintColor = Integer.MIN_VALUE;
    public final void updateTintShader(int h, boolean dark, int color) {
        if (color == lastIndTintColor && h == lastTintH
                && dark == lastTintIsDark
                && isActive == lastTintActive) return;
        lastIndTintColor = color;
        lastTintH = h;
        lastTintIsDark = dark;
        lastTintActive = isActive;

        // The top colours are lifted toward white: a red of 64 with TINT_LIFT gives (int)(64 +
        // 80.2 + 0.5) = 144. The alphas are small and depend on theme and active state.
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        int topR = lerpColor(r, 0xff, TINT_LIFT);
        int topG = lerpColor(g, 0xff, TINT_LIFT);
        int topB = lerpColor(b, 0xff, TINT_LIFT);

        int topA, botA;
        if (isActive) {
            topA = dark ? 0x0e : 0x16;
            botA = dark ? 0x1e : 0x26;
        } else {
            topA = dark ? 0x12 : 0x1c;
            botA = dark ? 0x24 : 0x2e;
        }
        tintShader = new LinearGradient(0, 0, 0, h,
                Color.argb(topA, topR, topG, topB),
                Color.argb(botA, r, g, b),
                Shader.TileMode.CLAMP);

        int sTopR = lerpColor(r, 0xff, 0.58f);
        int sTopG = lerpColor(g, 0xff, 0.58f);
        int sTopB = lerpColor(b, 0xff, 0.58f);
        strokeShader = new LinearGradient(0, 0, 0, h,
                Color.argb(0x7a, sTopR, sTopG, sTopB),
                Color.argb(0x20, r, g, b),
                Shader.TileMode.CLAMP);

        float indH = h - dp(9);
        float indTop = (h - indH) / 2f;
        int itR = lerpColor(r, 0xff, 0.18f);
        int itG = lerpColor(g, 0xff, 0.18f);
        int itB = lerpColor(b, 0xff, 0.18f);
        // The indicator's lower colour is pulled 10% toward a fixed pale grey-blue.
        int ibR = lerpColor(r, 0xd2, 0.10f);
        int ibG = lerpColor(g, 0xd6, 0.10f);
        int ibB = lerpColor(b, 0xde, 0.10f);
        indTintShader = new LinearGradient(0, indTop, 0, indTop + indH,
                Color.argb(dark ? 0x20 : 0x2e, itR, itG, itB),
                Color.argb(dark ? 0x0e : 0x16, ibR, ibG, ibB),
                Shader.TileMode.CLAMP);
        indStrokeShader = new LinearGradient(0, indTop, 0, indTop + indH,
                Color.argb(0x7a, sTopR, sTopG, sTopB),
                Color.argb(0x2a, r, g, b),
                Shader.TileMode.CLAMP);
    }

    public void setThumbColorAnimated(int color, boolean animated) {
        // Alpha is forced to 0xff, and any running colour animation is cancelled so only one
        // updates indThumbColor.
        final int fillTarget = (0xff << 24) | (color & 0x00ffffff);
        if (colorAnimator != null) { colorAnimator.cancel(); colorAnimator = null; }
        if (!animated) {
            indThumbColor = fillTarget;
            lastIndTintColor = Integer.MIN_VALUE;
            invalidate();
            return;
        }
        final int fillStart = indThumbColor;
        // No animation starts if the colour is already at the target.
        if (fillStart == fillTarget) return;
        colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fillStart, fillTarget);
        colorAnimator.setDuration(320);
        // Each animated step invalidates the tint cache and redraws.
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator a) {
                indThumbColor = (Integer) a.getAnimatedValue();
                lastIndTintColor = Integer.MIN_VALUE;
                invalidate();
            }
        });
        colorAnimator.start();
    }

    /**
     * Clamps the target to the level range and snaps if already within 0.005. An animation to the
     * same target is left running. A first placement (visPos < 0) or an unanimated call jumps
     * directly; otherwise a 230 ms decelerating animation moves visPos.
     */
    public void animateTo(float target, boolean animated) {
        int n = levels.length;
        if (target < 0) target = 0;
        if (target > n - 1) target = n - 1;
        if (Math.abs(visPos - target) < 0.005f) {
            visPos = target;
            return;
        }
        if (animated && positionAnimator != null
                && positionAnimator.isRunning()
                && Math.abs(targetPos - target) < 0.01f) {
            return;
        }
        if (positionAnimator != null) {
            positionAnimator.cancel();
            positionAnimator = null;
        }
        targetPos = target;
        if (!animated || visPos < 0) {
            visPos = target;
            invalidate();
            return;
        }
        ValueAnimator a = ValueAnimator.ofFloat(visPos, target);
        a.setDuration(230);
        a.setInterpolator(new DecelerateInterpolator(1.5f));
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator va) {
                visPos = (Float) va.getAnimatedValue();
                invalidate();
            }
        });
        positionAnimator = a;
        a.start();
    }
}
