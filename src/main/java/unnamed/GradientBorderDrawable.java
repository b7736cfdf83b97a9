/*
 * Draws a translucent rounded rectangle or circle with a faint vertical gradient fill, a thin
 * radial-gradient outline, and a tint overlay while pressed. The static factories pick the shape
 * and the tint (white, or black when dark), and createIconView wraps a circle in a sized
 * ImageView. draw recomputes the shape bounds on every call, but rebuilds the two shaders only
 * when the size changes or onBoundsChange forces it. setAlpha and the pressed state both reach
 * draw through invalidateSelf.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class GradientBorderDrawable extends Drawable {

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Display density, used to convert dp to pixels and to scale the outline inset and width.
     */
    public final float density;

    /**
     * Corner radius in pixels; draw caps it at half the bounds width.
     */
    public final float cornerRadius;
    public final boolean circular;
    public final boolean dark;
    /**
     * Cached shaders built in absolute bound coordinates and tied to lastWidth and lastHeight.
     */
    public Shader fillShader;
    public Shader strokeShader;
    public int lastWidth, lastHeight;

    /**
     * Reused across draws and overwritten on each one.
     */
    public final RectF bounds = new RectF();
    public final RectF strokeBounds = new RectF();
    public final Path path = new Path();
    /**
     * Applied to both paints at draw time rather than kept in either paint.
     */
    public int alpha = 255;
    public boolean pressed;

    /**
     * Creates a GradientBorderDrawable
     * @param context Context for density
     * @param cornerRadiusDp Corner radius in dp (ignored if circular)
     * @param circular If true, draw as circle
     * @param dark If true, tint with black instead of white
     */
    public GradientBorderDrawable(Context context, float cornerRadiusDp, boolean circular, boolean dark) {
        this.density = context.getResources().getDisplayMetrics().density;
        // Example: 12dp at density 2.75 gives a 33px radius.
        this.cornerRadius = cornerRadiusDp * density;
        this.circular = circular;
        this.dark = dark;
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Creates an ImageView with a circular gradient drawable background.
     */
    public static android.widget.ImageView createIconView(Context context, String name, int sizeDp) {
        android.widget.ImageView view = new android.widget.ImageView(context);
        // Rounds dp to pixels: 40dp at density 2.0 gives 80px, and the 22% padding then truncates
        // to 17px per side.
        int sizePx = (int) (sizeDp * context.getResources().getDisplayMetrics().density + 0.5f);
        GradientBorderDrawable bg = GradientBorderDrawable.createCircle(context);
        view.setBackground(bg);
        view.setScaleType(android.widget.ImageView.ScaleType.CENTER);
        int pad = (int) (sizePx * 0.22f);
        view.setPadding(pad, pad, pad, pad);
        int iconId = IconUtils.getIconResId(context, name);
        // A zero id leaves the view with no image but still with its circle background.
        if (iconId != 0) {
            view.setImageResource(iconId);
        }
        // Tints whatever icon is set to white.
        view.setColorFilter(0xFFFFFFFF);
        view.setLayoutParams(new android.widget.LinearLayout.LayoutParams(sizePx, sizePx));
        return view;
    }

    /** Rounded rect with white tint */
    public static GradientBorderDrawable createFlat(Context context, float cornerRadiusDp) {
        return new GradientBorderDrawable(context, cornerRadiusDp, false, false);
    }

    /** Rounded rect with black tint */
    public static GradientBorderDrawable createRaised(Context context, float cornerRadiusDp) {
        return new GradientBorderDrawable(context, cornerRadiusDp, false, true);
    }

    /** Circle with white tint */
    public static GradientBorderDrawable createCircle(Context context) {
        return new GradientBorderDrawable(context, 0, true, false);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        int w = r.width();
        int h = r.height();
        if (w <= 0 || h <= 0) return;

        // Calculate effective bounds and radius
        if (circular) {
            // Circular mode centres the largest square that fits: 200x100 bounds at the origin
            // give a square from x=50 to 150 with radius 50.
            float size = Math.min(w, h);
            float cx = r.left + (w - size) / 2f;
            float cy = r.top + (h - size) / 2f;
            bounds.set(cx, cy, cx + size, cy + size);
        } else {
            bounds.set(r);
        }

        // The corner radius is capped at half the width so it cannot exceed the shape; the height
        // is not checked.
        float radius = circular ? bounds.width() / 2f : Math.min(cornerRadius, bounds.width() / 2f);

        // The shaders use absolute coordinates from bounds, so they must follow size changes; a
        // move with an unchanged size is caught by onBoundsChange resetting lastWidth.
        if (w != lastWidth || h != lastHeight) {
            lastWidth = w;
            lastHeight = h;
            if (dark) {
                // Faint black vertical gradient
                fillShader = new LinearGradient(0, bounds.top, 0, bounds.bottom,
                    0x0E_000000, 0x06_000000, Shader.TileMode.CLAMP);
                // Edge shading centred above the top-left area
                float shineX = bounds.left + bounds.width() * 0.26f;
                float shineY = bounds.top - bounds.height() * 0.18f;
                // The outline gradient runs from its stronger colour at that centre out to a
                // radius of 0.95 of the width, and is clamped to the weaker colour beyond.
                float shineR = bounds.width() * 0.95f;
                strokeShader = new RadialGradient(shineX, shineY, shineR,
                    0x2E_000000, 0x0C_000000, Shader.TileMode.CLAMP);
            } else {
                // Faint white vertical gradient
                fillShader = new LinearGradient(0, bounds.top, 0, bounds.bottom,
                    0x0A_FFFFFF, 0x04_FFFFFF, Shader.TileMode.CLAMP);
                // Edge highlight centred above the top-left area
                float shineX = bounds.left + bounds.width() * 0.26f;
                float shineY = bounds.top - bounds.height() * 0.18f;
                float shineR = bounds.width() * 0.95f;
                strokeShader = new RadialGradient(shineX, shineY, shineR,
                    0x38_FFFFFF, 0x14_FFFFFF, Shader.TileMode.CLAMP);
            }
        }

        // Build clip path for rounded rect
        path.reset();
        path.addRoundRect(bounds, radius, radius, Path.Direction.CW);

        // Save canvas and apply clip
        int save = canvas.save();
        // The fill is drawn as a plain rectangle, so this rounded clip is what shapes it; the
        // canvas is restored before the stroke so the outline is not clipped.
        canvas.clipPath(path);

        // Fill with gradient, clipped to rounded rect
        fillPaint.setAlpha(alpha);
        fillPaint.setShader(fillShader);
        canvas.drawRect(bounds, fillPaint);
        fillPaint.setShader(null);

        canvas.restoreToCount(save);

        // Stroke directly along the rounded rect (no clip, so all edges draw)
        float inset = Math.max(1f, density * 0.5f);
        strokeBounds.set(bounds.left + inset, bounds.top + inset,
                         bounds.right - inset, bounds.bottom - inset);
        strokePaint.setAlpha(alpha);
        strokePaint.setStrokeWidth(Math.max(1f, density * 0.6f));
        strokePaint.setShader(strokeShader);
        // The stroke radius shrinks by the inset so the corners stay concentric, and is floored at
        // zero for small shapes.
        float strokeRadius = radius - inset;
        canvas.drawRoundRect(strokeBounds, Math.max(0, strokeRadius), Math.max(0, strokeRadius), strokePaint);
        strokePaint.setShader(null);

        // The pressed overlay is drawn last, on top of everything. setColor replaces the alpha set
        // earlier on fillPaint, so the overlay uses its colour's own alpha, and the next draw sets
        // the drawable alpha again.
        if (pressed) {
            fillPaint.setShader(null);
            fillPaint.setColor(dark ? 0x12_000000 : 0x18_FFFFFF);
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Only a changed value invalidates, so repeated equal calls cause no redraw.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(android.graphics.ColorFilter colorFilter) {
        // No-op
    }

    @Override
    public int getOpacity() {
        return android.graphics.PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the framework deliver state changes to onStateChange.
        return true;
    }

    @Override
    public boolean onStateChange(int[] state) {
        boolean isPressed = false;
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                isPressed = true;
                break;
            }
        }
        if (isPressed != pressed) {
            pressed = isPressed;
            invalidateSelf();
        }
        return true;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // Force gradient rebuild
        lastWidth = 0;
        super.onBoundsChange(bounds);
    }
}
