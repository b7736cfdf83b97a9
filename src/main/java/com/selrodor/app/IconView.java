/*
 * Draws one of ten small glyphs, picked once by the kind given to the constructor, inside a
 * hexagonal outline stroked in MainActivity.accentColor. All geometry is recomputed from the
 * current view size on each onDraw, and stroke widths are given in dp and converted through
 * dpToPx, so the icon scales with both layout and screen density. The shared paint is reconfigured
 * per shape, so each branch sets its own style and width.
 */
package com.selrodor.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class IconView extends View {
/**
 * Kind 0 has no case of its own: it, like any value outside 0 to 9, falls to the default branch,
 * which draws two concentric rings.
 */
public static final int ICON_KIND_0 = 0;
public static final int ICON_KIND_1 = 1;
public static final int ICON_KIND_2 = 2;
public static final int ICON_KIND_3 = 3;
public static final int ICON_KIND_4 = 4;
public static final int ICON_KIND_5 = 5;
public static final int ICON_KIND_6 = 6;
public static final int ICON_KIND_7 = 7;
public static final int ICON_KIND_8 = 8;
public static final int ICON_KIND_9 = 9;
public final int kind;
public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
public final Path path = new Path();

public IconView(Context context, int kind) {
super(context);
this.kind = kind;
paint.setStrokeCap(Paint.Cap.ROUND);
}

@Override public void onDraw(Canvas canvas) {
float w = getWidth();
float h = getHeight();
float cx = w / 2f;
float cy = h / 2f;
// The hexagon's circumradius leaves 1.5 dp of margin for the stroke; a 48 by 40 px view at density
// 2 gives r = 20 - 3 = 17 px.
float r = Math.min(w, h) / 2f - dpToPx(1.5f);
// Reset on every draw because the branches below leave the shared paint in whatever style and
// width they last set.
paint.setStyle(Paint.Style.STROKE);
paint.setStrokeWidth(dpToPx(1.7f));
paint.setColor(MainActivity.accentColor);
// Hexagonal outline with a vertex at the top
path.reset();
for (int i = 0; i < 6; i++) {
// Vertices step 60 degrees from -90, so i = 0 lands at (cx, cy - r) and i = 3 at (cx, cy + r).
double angle = -Math.PI / 2 + i * Math.PI / 3;
float x = (float) (cx + r * Math.cos(angle));
float y = (float) (cy + r * Math.sin(angle));
if (i == 0) path.moveTo(x, y);
else path.lineTo(x, y);
}
path.close();
canvas.drawPath(path, paint);
paint.setStyle(Paint.Style.FILL);
// Glyph half-size; every shape below is laid out in multiples of s around the centre, so with r =
// 17 it is about 7.1 px.
float s = r * 0.42f;
switch (kind) {
default:
paint.setStrokeWidth(dpToPx(2.1f));
paint.setStyle(Paint.Style.STROKE);
canvas.drawCircle(cx, cy, s * 0.85f, paint);
canvas.drawCircle(cx, cy, s * 0.3f, paint);
break;
case ICON_KIND_1:
canvas.drawRect(cx - s, cy - s, cx - s * 0.15f, cy + s, paint);
canvas.drawRect(cx + s * 0.15f, cy - s, cx + s, cy + s, paint);
break;
case ICON_KIND_2:
Path triangle = new Path();
triangle.moveTo(cx - s * 0.55f, cy - s);
triangle.lineTo(cx + s * 0.9f, cy);
triangle.lineTo(cx - s * 0.55f, cy + s);
triangle.close();
canvas.drawPath(triangle, paint);
break;
case ICON_KIND_3:
Path star = new Path();
star.moveTo(cx, cy - s * 1.15f);
star.lineTo(cx + s * 0.3f, cy - s * 0.3f);
star.lineTo(cx + s * 1.1f, cy);
star.lineTo(cx + s * 0.3f, cy + s * 0.3f);
star.lineTo(cx, cy + s * 1.15f);
star.lineTo(cx - s * 0.3f, cy + s * 0.3f);
star.lineTo(cx - s * 1.1f, cy);
star.lineTo(cx - s * 0.3f, cy - s * 0.3f);
star.close();
canvas.drawPath(star, paint);
break;
case ICON_KIND_4:
paint.setStrokeWidth(dpToPx(2.0f));
paint.setStyle(Paint.Style.STROKE);
canvas.drawLine(cx - s, cy - s, cx + s * 0.6f, cy + s * 0.6f, paint);
canvas.drawLine(cx - s * 0.5f, cy + s * 0.2f, cx + s, cy + s, paint);
canvas.drawLine(cx - s, cy - s, cx - s, cy - s, paint);
break;
case ICON_KIND_5:
canvas.drawCircle(cx, cy - s * 0.45f, s * 0.45f, paint);
// Sweeping 180 degrees clockwise from the left edge covers the upper half of the oval, and
// useCenter closes it into a filled half disc under the head circle.
canvas.drawArc(cx - s, cy + s * 0.1f, cx + s, cy + s * 1.5f, 180, 180, true, paint);
break;
case ICON_KIND_6:
canvas.drawCircle(cx, cy - s * 0.7f, s * 0.16f, paint);
paint.setStrokeWidth(dpToPx(2.0f));
paint.setStyle(Paint.Style.STROKE);
canvas.drawLine(cx, cy - s * 0.2f, cx, cy + s * 0.9f, paint);
break;
case ICON_KIND_7:
float bodyR = s * 0.55f;
canvas.drawCircle(cx, cy, bodyR, paint);
paint.setStrokeWidth(dpToPx(1.6f));
paint.setStyle(Paint.Style.STROKE);
canvas.drawLine(cx - s, cy - s * 0.9f, cx - bodyR, cy - s * 0.45f, paint);
canvas.drawLine(cx + s, cy - s * 0.9f, cx + bodyR, cy - s * 0.45f, paint);
canvas.drawLine(cx - s, cy + s * 0.9f, cx - bodyR, cy + s * 0.45f, paint);
canvas.drawLine(cx + s, cy + s * 0.9f, cx + bodyR, cy + s * 0.45f, paint);
break;
case ICON_KIND_8:
paint.setStrokeWidth(dpToPx(1.8f));
paint.setStyle(Paint.Style.STROKE);
canvas.drawRoundRect(cx - s, cy - s * 0.8f, cx + s * 0.4f, cy + s * 0.2f, s * 0.3f, s * 0.3f, paint);
canvas.drawLine(cx - s * 0.1f, cy + s * 0.2f, cx - s * 0.35f, cy + s * 0.7f, paint);
canvas.drawRoundRect(cx - s * 0.15f, cy - s * 0.1f, cx + s * 1.1f, cy + s * 0.9f, s * 0.3f, s * 0.3f, paint);
break;
case ICON_KIND_9:
paint.setStrokeWidth(dpToPx(1.8f));
paint.setStyle(Paint.Style.STROKE);
canvas.drawRoundRect(cx - s, cy - s, cx + s, cy + s, s * 0.25f, s * 0.25f, paint);
paint.setStyle(Paint.Style.FILL);
canvas.drawRect(cx - s * 0.55f, cy - s * 0.3f, cx + s * 0.55f, cy + s * 0.55f, paint);
break;
}
}

/**
 * Scales by the display density, so 1.5 dp becomes 3 px at density 2.
 */
public float dpToPx(float dp) {
return dp * getResources().getDisplayMetrics().density;
}
}
