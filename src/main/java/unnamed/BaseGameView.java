/*
 * Shared base for canvas-drawn games. Subclasses supply resetGame, drawGame and onScoreUpdate, and
 * may override onGameTouch. Attaching posts frameTick 16 ms later on a main-thread handler, and
 * detaching clears every pending post. The first non-zero layout loads the best score and resets
 * the game. onDraw calls drawGame, then draws the score panel and, once gameOver is set, the
 * game-over screen on top. While gameOver is set, a touch down restarts the game; otherwise
 * touches go to onGameTouch unless paused. Exceptions from subclass reset, draw and touch code are
 * swallowed so the frame or event still finishes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * 所有游戏 View 的共用底层：
 * - 统一的游戏循环（每 16ms 一帧）
 * - 共享的 Paint 对象
 * - 顶部分数栏绘制
 * - 最高分本地持久化
 * - 触摸事件分发（子类只处理游戏内触摸）
 * - 游戏结束/重新开始逻辑
 * <p>
 * onDraw 内 try-catch 包住子类的游戏绘制，出错时仍绘制分数栏和结束屏。
 */
public abstract class BaseGameView extends View {
    /**
     * Set in onSizeChanged and zero until the first layout; onDraw draws nothing while either is
     * zero.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * dp and every text size multiply by this, so sizes given as 12 or 26 become pixels here.
     */
    public float density;

    // ---------- 游戏状态 ----------
    public int score;
    /**
     * Loaded once, on the first layout with a real size, and raised afterwards only by
     * saveBestScore.
     */
    public int bestScore;
    public boolean gameOver;
    public boolean paused;
    public boolean started;
    /**
     * Set to 4500 on first layout or a real resize and to 3500 on restart; drawToast shows nothing
     * once it is zero or less.
     */
    public float timerLimit;
    /**
     * Appended to "best_" to form the preference key, so views with different suffixes keep
     * separate best scores; it must be set before the first sized layout, because that is when the
     * score loads.
     */
    public String keySuffix = "";
    public String label = "";

    // ---------- 共用 Paint ----------
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every rounded-rectangle helper so drawing does not allocate a new rectangle each
     * time.
     */
    public final RectF rectBounds = new RectF();

    // ---------- 循环 ----------
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable frameTick = new FrameTickRunnable(this);

    /**
     * Uptime stamp, renewed on attach and on resume.
     */
    public long lastFrameTime;
    /**
     * Advanced by 16 on each drawBackground call, not by wall time; it drives the drift of the
     * background glows.
     */
    public long animTime;
    public boolean attached;

    // ---------- 光晕绘制 ----------
    public final RadialGradient[] gradients = new RadialGradient[2];
    public final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Focusable so the view can take key focus; the screen stays on while it is shown, and all
     * strokes get round caps.
     */
    public BaseGameView(Context ctx) {
        super(ctx);
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        density = dm.density;
        setFocusable(true);
        setKeepScreenOn(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    // ============ 抽象接口 ============
    public abstract void resetGame();

    public abstract void drawGame(Canvas canvas);

    public abstract void onScoreUpdate(int earned);

    // ============ 循环控制 ============
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        lastFrameTime = SystemClock.uptimeMillis();
        // The stamp is taken just before the first tick is posted, 16 ms after attach.
        handler.postDelayed(frameTick, 16);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // A null token removes every callback and message on this handler, frameTick included, so
        // no tick runs after detach.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Zero-size passes are ignored. The first real size marks the view started, loads the best
        // score and falls through to a reset.
        if (w > 0 && h > 0) {
            if (!started) {
                started = true;
                bestScore = loadBestScore();
            } else if (oldw <= 0 || oldh <= 0 || (oldw == w && oldh == h)) {
                return;
            }
            timerLimit = 4500f;
            try {
                resetGame();
            } catch (Throwable ignored) {
            }
        }
    }

    // ============ 触摸分发 ============
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Until the first sized layout, every touch is consumed and ignored.
        if (!started) return true;
        // On the game-over screen, any ACTION_DOWN restarts the game: it sends the click for
        // accessibility, clears the score and resets. Moves and ups are consumed without effect.
        if (gameOver) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                performClick();
                gameOver = false;
                score = 0;
                timerLimit = 3500f;
                try {
                    resetGame();
                } catch (Throwable ignored) {
                }
            }
            return true;
        }
        if (paused) return true;
        // If onGameTouch throws, the event still counts as handled.
        try {
            return onGameTouch(ev);
        } catch (Throwable ignored) {
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // The super call runs any click listener; the result is always true.
        super.performClick();
        return true;
    }

    // 子类实现：游戏内触摸
    public boolean onGameTouch(MotionEvent ev) {
        // By default every game touch is consumed.
        return true;
    }

    // ============ 统一绘制流程 ============
    @Override
    public final void onDraw(Canvas canvas) {
        // Drawing is final, so the order is fixed: game, then score panel, then game-over overlay.
        // The overlays therefore always sit on top, even when drawGame throws.
        if (viewWidth <= 0 || viewHeight <= 0) return;
        try {
            drawGame(canvas);
        } catch (Throwable ignored) {
        }
        if (shouldDrawScore()) {
            drawScorePanel(canvas);
        }
        if (gameOver) {
            drawGameOverScreen(canvas);
        }
    }

    /**
     * Subclasses return false to hide the score panel.
     */
    public boolean shouldDrawScore() {
        return true;
    }

    // ============ 分数面板 ============
    private void drawScorePanel(Canvas canvas) {
        // The text is measured at 12 sp before drawText sets the same size again. The pill hugs
        // the text, with 24 dp of padding, and its right edge sits 10 dp from the right of the
        // view. At density 2 it is 56 px high and ends at viewWidth-20.
        String s = "分数 " + score;
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float panelW = textPaint.measureText(s) + dp(24);
        float panelH = dp(28);
        float right = viewWidth - dp(10);
        float top = dp(10);
        float left = right - panelW;
        float bottom = top + panelH;

        drawRoundRect(canvas, left, top, right, bottom, 0x99000000, dp(14));
        drawRoundRectStroke(canvas, left, top, right, bottom, 0x28FFFFFF, dp(14), dp(1));

        // A baseline 19 dp below the pill's top roughly centres 12 sp text in the 28 dp pill.
        float textY = top + dp(19);
        drawText(canvas, s, right - dp(12), textY, 12, 0xFFFFFFFF, Paint.Align.RIGHT);

        if (bestScore > 0) {
            String b = "★ 最高 " + bestScore;
            // The best-score pill runs from 5 dp to 27 dp below the score pill and extends 2 dp
            // further left. It is drawn only once a best score above 0 exists.
            drawRoundRect(canvas, left - dp(2), bottom + dp(5), right, dp(5) + bottom + dp(22), 0x66000000, dp(11));
            drawText(canvas, b, right - dp(12), bottom + dp(20), 10, 0xFFFFD54F, Paint.Align.RIGHT);
        }
    }

    // ============ 通用绘图工具 ============
    public void drawText(Canvas canvas, String text, float x, float y, float sp, int color, Paint.Align align) {
        // Sizes are multiplied by density only, so the user's font scale does not affect them.
        textPaint.setColor(color);
        textPaint.setTextSize(sp * density);
        textPaint.setTextAlign(align);
        canvas.drawText(text, x, y, textPaint);
    }

    public void drawTextLeft(Canvas canvas, String text, float x, float y, float sp, int color) {
        drawText(canvas, text, x, y, sp, color, Paint.Align.LEFT);
    }

    public void drawTextWithShadow(Canvas canvas, String text, float x, float y, float sp, int color, Paint.Align align) {
        // The shadow is set on the shared textPaint and cleared right after drawing, so later text
        // has no shadow.
        textPaint.setShadowLayer(dp(6), 0, dp(2), 0x88000000);
        drawText(canvas, text, x, y, sp, color, align);
        textPaint.setShadowLayer(0, 0, 0, 0);
    }

    // 带渐变背景
    public void drawBackground(Canvas canvas, int topColor, int bottomHint) {
        // 主渐变
        animTime += 16;
        // animTime has already advanced for this frame. The vertical gradient runs from topColor
        // darkened 18% toward black, through topColor at mid-height, to topColor darkened 35% at
        // the bottom.
        Shader shader = new LinearGradient(0, 0, 0, viewHeight,
                new int[]{blendColor(topColor, 0xFF000000, 0.18f), topColor, blendColor(topColor, 0xFF000000, 0.35f)},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setShader(shader);
        canvas.drawRect(0, 0, viewWidth, viewHeight, fillPaint);
        fillPaint.setShader(null);

        // t is accumulated animTime in seconds. The first glow's centre swings between 22% and 78%
        // of the width and between 14% and 50% of the height; its radius is 62% of the longer
        // side.
        float t = animTime / 1000f;
        float glow1X = viewWidth * (0.5f + (float) Math.sin(t * 0.35) * 0.28f);
        float glow1Y = viewHeight * (0.32f + (float) Math.cos(t * 0.28) * 0.18f);
        drawGlow(canvas, glow1X, glow1Y, Math.max(viewWidth, viewHeight) * 0.62f, bottomHint);

        // The second glow stays lower, at 20%–80% of the width and 60%–84% of the height, using
        // bottomHint lightened 25% toward white.
        float glow2X = viewWidth * (0.5f + (float) Math.cos(t * 0.22 + 1.2) * 0.30f);
        float glow2Y = viewHeight * (0.72f + (float) Math.sin(t * 0.31) * 0.12f);
        drawGlow(canvas, glow2X, glow2Y, Math.max(viewWidth, viewHeight) * 0.5f, blendColor(bottomHint, 0xFFFFFFFF, 0.25f));

        // 上部网格
        strokePaint.setStrokeWidth(1f);
        // Near-transparent grid lines every 34 dp cover only the top 28% of the view.
        strokePaint.setColor(0x0AFFFFFF);
        final int gap = dp(34);
        for (int x = 0; x < viewWidth; x += gap) canvas.drawLine(x, 0, x, viewHeight * 0.28f, strokePaint);
        for (int y = 0; y < viewHeight * 0.28f; y += gap) canvas.drawLine(0, y, viewWidth, y, strokePaint);
    }

    /**
     * Each channel, alpha included, is interpolated linearly and truncated. Ratio 0 gives color1
     * and 1 gives color2; for example, 0xFF808080 toward black at 0.5 gives 0xFF404040.
     */
    public static int blendColor(int color1, int color2, float ratio) {
        int a = (int) (Color.alpha(color1) + (Color.alpha(color2) - Color.alpha(color1)) * ratio);
        int r = (int) (Color.red(color1) + (Color.red(color2) - Color.red(color1)) * ratio);
        int g = (int) (Color.green(color1) + (Color.green(color2) - Color.green(color1)) * ratio);
        int b = (int) (Color.blue(color1) + (Color.blue(color2) - Color.blue(color1)) * ratio);
        return Color.argb(a, r, g, b);
    }

    /**
     * The radial gradient fades from color to the same RGB at alpha 0. Because the whole view is
     * filled, CLAMP keeps the area beyond the radius transparent. A new shader is built on every
     * call.
     */
    public final void drawGlow(Canvas canvas, float cx, float cy, float radius, int color) {
        int transparent = Color.argb(0, Color.red(color), Color.green(color), Color.blue(color));
        RadialGradient rg = new RadialGradient(cx, cy, radius,
                color, transparent, Shader.TileMode.CLAMP);
        glowPaint.setShader(rg);
        canvas.drawRect(0, 0, viewWidth, viewHeight, glowPaint);
        glowPaint.setShader(null);
    }

    public void drawRoundRect(Canvas canvas, float left, float top, float right, float bottom, int color, float radius) {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);
        rectBounds.set(left, top, right, bottom);
        canvas.drawRoundRect(rectBounds, radius, radius, fillPaint);
    }

    public void drawRoundRectStroke(Canvas canvas, float left, float top, float right, float bottom, int color, float radius, float strokeW) {
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(strokeW);
        rectBounds.set(left, top, right, bottom);
        canvas.drawRoundRect(rectBounds, radius, radius, strokePaint);
    }

    /**
     * The halo reaches 2.2 times the radius, and the solid circle is painted over it.
     */
    public void drawGlowCircle(Canvas canvas, float cx, float cy, float radius, int innerColor, int glowColor) {
        drawGlow(canvas, cx, cy, radius * 2.2f, glowColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(innerColor);
        canvas.drawCircle(cx, cy, radius, fillPaint);
    }

    public int dp(float v) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10 at density
        // 2.625 gives 26.25, then 26.75, then 26.
        return (int) (v * density + 0.5f);
    }

    // ============ 游戏结束屏 ============
    public final void drawGameOverScreen(Canvas canvas) {
        // The near-opaque overlay hides the game. The button is only drawn, with no hit test,
        // because any touch down restarts in onTouchEvent.
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xE600090C);
        canvas.drawRect(0, 0, viewWidth, viewHeight, fillPaint);

        float titleY = viewHeight * 0.4f;
        drawTextWithShadow(canvas, getGameOverTitle(), viewWidth / 2f, titleY, 26, 0xFFFFFFFF, Paint.Align.CENTER);

        textPaint.setTextSize(15 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        drawText(canvas, "本局 " + score + " 分", viewWidth / 2f, titleY + dp(38), 15, 0xFFFB7299, Paint.Align.CENTER);
        // Shows the higher of the stored best and the current score, so the line is correct even
        // when gameOver was set without endGame.
        drawText(canvas, "历史最高 " + Math.max(bestScore, score), viewWidth / 2f, titleY + dp(62), 12, 0xFFB0B6C0, Paint.Align.CENTER);

        float btnW = dp(168);
        float btnH = dp(44);
        float btnX = viewWidth / 2f - btnW / 2;
        float btnY = titleY + dp(88);
        Shader sh = new LinearGradient(btnX, btnY, btnX + btnW, btnY + btnH,
                new int[]{0xFFFF8FB0, 0xFFFB7299, 0xFFE0536F},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
        fillPaint.setShader(sh);
        rectBounds.set(btnX, btnY, btnX + btnW, btnY + btnH);
        canvas.drawRoundRect(rectBounds, dp(22), dp(22), fillPaint);
        fillPaint.setShader(null);
        drawTextWithShadow(canvas, "再来一局", viewWidth / 2f, btnY + btnH / 2f + dp(6), 14, 0xFFFFFFFF, Paint.Align.CENTER);
        drawText(canvas, "点屏幕任意处重开", viewWidth / 2f, btnY + btnH + dp(26), 11, 0x889AA0AB, Paint.Align.CENTER);
    }

    public String getGameOverTitle() {
        return "游戏结束";
    }

    // ============ 本地最高分持久化 ============
    public int loadBestScore() {
        try {
            // Reads a private preference file under "best_" plus keySuffix, defaulting to 0; any
            // failure also yields 0.
            return getContext().getSharedPreferences("bxq_game", Context.MODE_PRIVATE).getInt("best_" + keySuffix, 0);
        } catch (Throwable t) {
            return 0;
        }
    }

    public void saveBestScore() {
        // Writes only when the score beats the best. The in-memory best updates even if the write
        // fails, and apply does not wait for the write to finish.
        if (score <= bestScore) return;
        bestScore = score;
        try {
            getContext().getSharedPreferences("bxq_game", Context.MODE_PRIVATE).edit().putInt("best_" + keySuffix, bestScore).apply();
        } catch (Throwable ignored) {
        }
    }

    // ============ 结束游戏 ============
    public void endGame() {
        // The guard makes repeated calls harmless, so the best score is saved once per round.
        if (gameOver) return;
        gameOver = true;
        saveBestScore();
    }

    // ============ 底部提示条 ============
    public void drawToast(Canvas canvas, String msg) {
        // The pill is centred horizontally, 46 dp above the bottom edge, and sized to the measured
        // text plus 24 dp.
        if (timerLimit <= 0) return;
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float w = textPaint.measureText(msg) + dp(24);
        float h = dp(26);
        float x = (viewWidth - w) / 2;
        float y = viewHeight - dp(46);
        drawRoundRect(canvas, x, y, x + w, y + h, 0x66000000, dp(13));
        drawText(canvas, msg, viewWidth / 2f, y + dp(17.5f), 11, 0xCCFFFFFF, Paint.Align.CENTER);
    }

    // ============ 基础触摸工具 ============
    public boolean isTapInCircle(MotionEvent ev, float cx, float cy, float r) {
        // Only ACTION_DOWN can hit. Squared distances avoid a square root, and the edge counts as
        // inside: with r=10, a tap offset (6,8) gives 36+64=100 and hits.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return (ev.getX() - cx) * (ev.getX() - cx) + (ev.getY() - cy) * (ev.getY() - cy) <= r * r;
        }
        return false;
    }

    public void drawButton(Canvas canvas, float cx, float cy, float r, String text, boolean active) {
        float left = cx - r, top = cy - r, right = cx + r, bottom = cy + r;
        // A square whose corner radius equals half its side draws as a circle; active buttons get
        // a pink tint and text.
        drawRoundRect(canvas, left, top, right, bottom, active ? 0x55FB7299 : 0x33FFFFFF, r);
        drawRoundRectStroke(canvas, left, top, right, bottom, 0x55FFFFFF, r, dp(1));
        drawText(canvas, text, cx, cy + dp(6), 16, active ? 0xFFFB7299 : 0xE6FFFFFF, Paint.Align.CENTER);
    }

    // ============ 暂停/恢复 ============
    public void pause() {
        // Only sets the flag; onTouchEvent stops forwarding game touches while it is set.
        paused = true;
    }

    public void resume() {
        paused = false;
        // Restamps lastFrameTime to now, as attach does, so no interval is measured across the
        // pause.
        lastFrameTime = SystemClock.uptimeMillis();
    }
}
