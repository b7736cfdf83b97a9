/*
 * Draws a toggle badge: a rounded outline with the character 弹 centred inside and a small check
 * mark at the bottom right that reaches into the strip below the box. All colours follow the
 * activity's controlsShown flag. When it is false everything is dimmed white or grey, and when it
 * is true the check takes the theme accent. The view keeps no state of its own, so it must be
 * redrawn after the flag changes.
 */
package com.selrodor.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import unnamed.ThemeColors;

public class DanmakuToggleView extends View {
	public final PlayActivity activity;
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public DanmakuToggleView(PlayActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	@Override
	public void onDraw(Canvas canvas) {
		boolean enabled = activity.controlsShown;
		float right = getWidth();
		// The bottom 8dp stays outside the box so the check mark's lower tip, 3dp below it, has
		// room.
		float bottom = getHeight() - activity.dpToPx(8);
		// The 1.5dp inset keeps the outline stroke inside the view's bounds.
		RectF box = new RectF(activity.dpToPx(1.5f), activity.dpToPx(1.5f), right - activity.dpToPx(1.5f), bottom);
		float radius = activity.dpToPx(6);
		paint.setStyle(Paint.Style.STROKE);
		// At least 2px, so the outline stays visible on low-density screens.
		paint.setStrokeWidth(Math.max(2, activity.dpToPx(1.4f)));
		paint.setColor(enabled ? 0xFFFFFFFF : 0x8AFFFFFF);
		canvas.drawRoundRect(box, radius, radius, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(activity.dpToPx(12));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(enabled ? 0xFFFFFFFF : 0x8AFFFFFF);
		android.graphics.Paint.FontMetrics metrics = paint.getFontMetrics();
		// Shifting by half of ascent plus descent centres the glyph. For example, ascent -11 and
		// descent 3 put the baseline 4 below the box centre.
		float baseline = box.centerY() - (metrics.ascent + metrics.descent) / 2f;
		canvas.drawText("弹", right / 2f, baseline, paint);
		Path check = new Path();
		check.moveTo(right - activity.dpToPx(11), bottom - activity.dpToPx(1));
		check.lineTo(right - activity.dpToPx(7.5f), bottom + activity.dpToPx(3));
		check.lineTo(right - activity.dpToPx(2), bottom - activity.dpToPx(4.5f));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(Math.max(2, activity.dpToPx(1.5f)));
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setColor(enabled ? ThemeColors.withThemeRgb(0xFFFB7299) : 0x666F7581);
		canvas.drawPath(check, paint);
	}
}
