/*
 * Draws a soft round glow in the view's centre with a radius of half the width, tinted by the
 * colour held in MainActivity.glowColor.
 */
package com.selrodor.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.View;

public class RadialGlowView extends View {
    public final MainActivity activity;
    public final Paint paint;

    public RadialGlowView(MainActivity activity, Context context) {
        super(context);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.activity = activity;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Before layout the size is zero, and a RadialGradient cannot be built with a zero radius,
        // so nothing is drawn.
        if (width <= 0 || height <= 0) return;
        // Only the RGB bits are kept; the stops then set alpha 0x66 (about 40%) at 28% of the
        // radius and 0x26 (about 15%) at 62%, fading to transparent at the edge.
        int theme = MainActivity.glowColor & 0x00FFFFFF;
        paint.setShader(new RadialGradient(
            width / 2f,
            height / 2f,
            width / 2f,
            new int[]{theme | 0x66000000, theme | 0x26000000, 0x00000000},
            new float[]{0.28f, 0.62f, 1f},
            Shader.TileMode.CLAMP
        ));
        canvas.drawCircle(width / 2f, height / 2f, width / 2f, paint);
        // Clearing the shader leaves the reused Paint without a gradient between draws.
        paint.setShader(null);
    }
}
