/*
 * Draws a rounded hue bar with a white ring marking the current angle. Horizontal touches become
 * an angle from 0 to 359.9, which is reported to the ValueListener. The gradient and bounds are
 * built in onSizeChanged, so nothing is drawn before the view has a size. Touch maps x across the
 * same density-scaled inset.
 */
package com.selrodor.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/** 色相滑条 */
public class GradientSliderView extends View {
	public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final RectF bounds = new RectF();
	public LinearGradient gradient;
	/**
	 * Hue in degrees; onDraw wraps it by 360 and clamps the ring to the bar.
	 */
	public float angle = 340f;
	public ValueListener listener;

	public GradientSliderView(Context c) {
		super(c);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(2.4f * c.getResources().getDisplayMetrics().density);
		strokePaint.setColor(Color.WHITE);
		// The software layer is needed for the shadow on the stroked ring to render.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		strokePaint.setShadowLayer(4f, 0, 1f, 0x66000000);
	}

	public void setAngle(float a) { angle = a; invalidate(); }
	public void setListener(ValueListener l) { listener = l; }

	@Override public void onDraw(Canvas canvas) {
		if (gradient == null) return;
		fillPaint.setShader(gradient);
		float r = bounds.height() / 2f;
		canvas.drawRoundRect(bounds, r, r, fillPaint);
		fillPaint.setShader(null);
		// For example, angle 180 on a 200 px bar puts the ring 100 px past the left edge.
		float tx = bounds.left + bounds.width() * (angle % 360f) / 360f;
		tx = Math.min(bounds.right, Math.max(bounds.left, tx));
		canvas.drawCircle(tx, bounds.centerY(), r * 0.92f, strokePaint);
	}

	@Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int inset = (int) (4f * getResources().getDisplayMetrics().density);
		bounds.set(inset, inset, w - inset, h - inset);
		gradient = new LinearGradient(bounds.left, 0, bounds.right, 0,
				new int[]{0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF,
						0xFF0000FF, 0xFFFF00FF, 0xFFFF0000},
				null, Shader.TileMode.CLAMP);
	}

	@Override public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN
				|| ev.getAction() == MotionEvent.ACTION_MOVE) {
			float left = 4f * getResources().getDisplayMetrics().density,
					right = getWidth() - left;
			float frac = (ev.getX() - left) / Math.max(1f, right - left);
			frac = Math.max(0f, Math.min(1f, frac));
			// Using 359.9 rather than 360 stops the far right edge from wrapping to 0 under angle
			// % 360 in onDraw.
			angle = frac * 359.9f;
			invalidate();
			if (listener != null) listener.onValueChanged(angle);
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
