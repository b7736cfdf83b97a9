/*
 * Renders shaded circle, pill and square tile bitmaps in ARGB_8888 and memoizes them in one static
 * map keyed by shape letter, colour and sizes, so repeat requests return the same Bitmap. Each
 * shape gets a gradient fill, optional white highlights and an opaque darker outline inset by half
 * its stroke width. Shades come from lightenColor and darkenColor. drawBitmapCentered and
 * drawBitmapAt scale a bitmap into a destination rectangle, and trimCache empties the map once it
 * holds more than 120 entries.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.HashMap;
import java.util.Map;

public final class ShapeBitmaps {
    /**
     * Unsynchronized map shared by every caller. Cached bitmaps are handed out as they are, so
     * recycling or drawing into one affects all later requests with the same key.
     */
    public static final Map cache = new HashMap();

    public static Bitmap createCircleBitmap(int baseColor, int sizePx) {
        String key = "B" + ":" + baseColor + ":" + sizePx;
        Bitmap cached = (Bitmap) cache.get(key);
        if (cached != null) {
            return cached;
        }

        Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        float c = sizePx / 2.0f;


        // The gradient centre sits toward the upper left and its radius reaches past the far edge.
        // Stops run light, then base at 55%, then dark at the rim.
        RadialGradient grad = new RadialGradient(
              sizePx * 0.35f, sizePx * 0.32f, sizePx * 0.78f,
              new int[]{
                    lightenColor(baseColor, 0.52f),
                    baseColor,
                    darkenColor(baseColor, 0.38f)
              },
              new float[]{0f, 0.55f, 1f},
              Shader.TileMode.CLAMP
        );
        paint.setShader(grad);
        // Radius c - 0.5 keeps the anti-aliased edge inside the bitmap.
        canvas.drawCircle(c, c, c - 0.5f, paint);
        paint.setShader(null);


        paint.setColor(0x99FFFFFF);
        canvas.drawCircle(sizePx * 0.32f, sizePx * 0.28f, sizePx * 0.13f, paint);


        paint.setColor(0x22FFFFFF);
        canvas.drawCircle(sizePx * 0.6f, sizePx * 0.72f, sizePx * 0.16f, paint);


        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1f, sizePx * 0.055f));
        // OR-ing 0xFF000000 makes the outline opaque even for a translucent base. The radius
        // shrinks by half the stroke so the stroke is not clipped; size 40 gives stroke 2.2 and
        // radius 18.9.
        int stroke = 0xFF000000 | darkenColor(baseColor, 0.45f);
        paint.setColor(stroke);
        canvas.drawCircle(c, c, c - paint.getStrokeWidth() / 2f, paint);

        cache.put(key, bitmap);
        return bitmap;
    }

    public static Bitmap createRoundRectBitmap(int baseColor, int wPx, int hPx) {
        String key = "C" + ":" + baseColor + ":" + wPx + ":" + hPx;
        Bitmap cached = (Bitmap) cache.get(key);
        if (cached != null) {
            return cached;
        }

        int w = Math.max(2, wPx);
        int h = Math.max(2, hPx);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // drawing uses the requested size, only the bitmap is at least 2x2
        float rr = Math.min(wPx, hPx) / 2.0f;


        LinearGradient grad = new LinearGradient(
              0f, 0f, 0f, hPx,
              new int[]{
                    lightenColor(baseColor, 0.30f),
                    baseColor,
                    darkenColor(baseColor, 0.28f)
              },
              new float[]{0f, 0.45f, 1f},
              Shader.TileMode.CLAMP
        );
        paint.setShader(grad);
        canvas.drawRoundRect(new RectF(0f, 0f, wPx, hPx), rr, rr, paint);
        paint.setShader(null);


        // Gloss fades from translucent white to clear across the left 55% of the width, inset from
        // top and bottom by 0.3 rr.
        LinearGradient gloss = new LinearGradient(
              0f, 0f, wPx * 0.55f, 0f,
              new int[]{0x66ffffff, 0x00ffffff},
              null,
              Shader.TileMode.CLAMP
        );
        paint.setShader(gloss);
        RectF glossRect = new RectF(rr * 0.35f, rr * 0.30f, wPx * 0.55f, hPx - (rr * 0.30f));
        canvas.drawRoundRect(glossRect, rr * 0.6f, rr * 0.6f, paint);
        paint.setShader(null);


        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1f, Math.min(wPx, hPx) * 0.07f));
        paint.setColor(0xFF000000 | darkenColor(baseColor, 0.40f));
        RectF stroke = new RectF(
              paint.getStrokeWidth() / 2f,
              paint.getStrokeWidth() / 2f,
              wPx - paint.getStrokeWidth() / 2f,
              hPx - paint.getStrokeWidth() / 2f
        );
        canvas.drawRoundRect(stroke, rr, rr, paint);

        cache.put(key, bitmap);
        return bitmap;
    }

    public static Bitmap createTileBitmap(int baseColor, int sizePx, float rrPx, boolean glossy) {
        int rr = Math.max(1, Math.round(rrPx));
        // The radius is rounded to at least 1 before keying, so rrPx 2.6 and 3.4 share one cache
        // entry.
        String key = "T" + ":" + baseColor + ":" + sizePx + ":" + rr + ":" + (glossy ? 1 : 0);
        Bitmap cached = (Bitmap) cache.get(key);
        if (cached != null) {
            return cached;
        }

        Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        int top = lightenColor(baseColor, 0.34f);
        int mid = baseColor;
        int bottom = darkenColor(baseColor, 0.30f);


        LinearGradient grad = new LinearGradient(
              0f, 0f, 0f, sizePx,
              new int[]{top, mid, bottom},
              new float[]{0f, 0.42f, 1f},
              Shader.TileMode.CLAMP
        );
        paint.setShader(grad);
        canvas.drawRoundRect(new RectF(0f, 0f, sizePx, sizePx), rr, rr, paint);
        paint.setShader(null);

        // Gloss is drawn only for tiles larger than 6 px, and it covers the top 34%.
        if (glossy && sizePx > 6) {

            LinearGradient gloss = new LinearGradient(
                  0f, 0f, 0f, sizePx * 0.34f,
                  new int[]{0x70FFFFFF, 0x00FFFFFF},
                  null,
                  Shader.TileMode.CLAMP
            );
            paint.setShader(gloss);
            canvas.drawRoundRect(new RectF(rr * 0.35f, rr * 0.30f, sizePx - (rr * 0.35f), sizePx * 0.34f), rr * 0.6f, rr * 0.6f, paint);
            paint.setShader(null);
        }


        // The gradient is clear above its start and clamps to 0x40 black at the bottom, so drawing
        // the full tile shades only the bottom 22% band.
        LinearGradient shade2 = new LinearGradient(
              0f, sizePx - (sizePx * 0.22f), 0f, sizePx,
              new int[]{0x00000000, 0x40000000},
              null,
              Shader.TileMode.CLAMP
        );
        paint.setShader(shade2);
        canvas.drawRoundRect(new RectF(0f, 0f, sizePx, sizePx), rr, rr, paint);
        paint.setShader(null);


        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1f, sizePx * 0.045f));
        paint.setColor(0xFF000000 | darkenColor(baseColor, 0.42f));
        RectF stroke = new RectF(
              paint.getStrokeWidth() / 2f,
              paint.getStrokeWidth() / 2f,
              sizePx - paint.getStrokeWidth() / 2f,
              sizePx - paint.getStrokeWidth() / 2f
        );
        canvas.drawRoundRect(stroke, rr, rr, paint);

        cache.put(key, bitmap);
        return bitmap;
    }

    /**
     * A null source rectangle takes the whole bitmap and scales it to destW by destH around cx,
     * cy. A null or recycled bitmap is silently skipped.
     */
    public static void drawBitmapCentered(Canvas canvas, Bitmap bitmap, float cx, float cy, float destW, float destH) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float left = cx - (destW / 2f);
        float top = cy - (destH / 2f);
        canvas.drawBitmap(bitmap, null, new RectF(left, top, cx + (destW / 2f), cy + (destH / 2f)), null);
    }

    public static void drawBitmapAt(Canvas canvas, Bitmap bitmap, float left, float top, float destW, float destH) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + destW, top + destH), null);
    }


    public static int clampChannel(int v) {
        if (v < 0) {
            return 0;
        } else if (v > 255) {
            return 255;
        } else {
            return v;
        }
    }

    /**
     * Moves each channel toward 255 by amount, truncating and keeping alpha; red 100 at 0.5
     * becomes 177. Clamping holds amounts outside 0..1 to a byte.
     */
    public static int lightenColor(int color, float amount) {
        int a = Color.alpha(color);
        int r = (int) (Color.red(color) + (255 - Color.red(color)) * amount);
        int g = (int) (Color.green(color) + (255 - Color.green(color)) * amount);
        int b = (int) (Color.blue(color) + (255 - Color.blue(color)) * amount);
        return Color.argb(a, clampChannel(r), clampChannel(g), clampChannel(b));
    }

    /**
     * Scales each channel toward 0 and keeps alpha; red 100 at 0.5 becomes 50.
     */
    public static int darkenColor(int color, float amount) {
        int a = Color.alpha(color);
        int r = (int) (Color.red(color) * (1f - amount));
        int g = (int) (Color.green(color) * (1f - amount));
        int b = (int) (Color.blue(color) * (1f - amount));
        return Color.argb(a, clampChannel(r), clampChannel(g), clampChannel(b));
    }


    /**
     * Clears every entry once the map holds more than 120; bitmaps already returned are not
     * recycled here.
     */
    public static void trimCache() {
        if (cache.size() > 120) {
            cache.clear();
        }
    }
}
