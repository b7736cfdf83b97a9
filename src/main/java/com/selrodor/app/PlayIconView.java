/*
 * Custom view that draws a play icon: a rounded square filled with a diagonal three-stop gradient,
 * with a white triangle on top. The paint, path and rect are reused across draws; only the
 * gradient shader is created on each draw.
 */
package com.selrodor.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

public class PlayIconView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Path path = new Path();

    public final RectF bounds = new RectF();

    public PlayIconView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The inset is 4% of the width on every side, so a 100 px wide view gets 4 px; the height
        // also uses this width-based inset.
        float inset = width * 0.04f;
        bounds.set(inset, inset, width - inset, height - inset);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(0, 0, width, height,
                new int[]{Color.parseColor("#ff9dbb"),
                        Color.parseColor("#fb7299"),
                        Color.parseColor("#e85c86")},
                new float[]{0f, 0.55f, 1f}, Shader.TileMode.CLAMP));
        // The corner radius is 28% of the width, for example 28 px on a 100 px view.
        canvas.drawRoundRect(bounds, width * 0.28f, width * 0.28f, paint);
        // Without clearing the shader, the triangle would be filled with the gradient instead of
        // white.
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        path.reset();
        // The triangle points right: its left edge is at 40% of the width, from 31% to 69% of the
        // height, and its tip is at 72% of the width, at mid height.
        path.moveTo(width * 0.40f, height * 0.31f);
        path.lineTo(width * 0.40f, height * 0.69f);
        path.lineTo(width * 0.72f, height * 0.50f);
        path.close();
        canvas.drawPath(path, paint);
    }
}
