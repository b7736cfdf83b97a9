/*
 * Runs a one-button platform-jumping game drawn entirely on this custom View. A main-thread
 * runnable reposts itself. On each run it calls update(), which advances the jump clock, fades
 * effects and calls landPlayer() when a jump ends, and then invalidate(), so onDraw() paints the
 * world, the HUD and any menu or game-over overlay from the same fields. Touches go through
 * handleTouch(), which moves between the menu, play and game-over states and turns a press
 * duration into a jump distance. Platforms live in world units, which unitScale turns into pixels
 * relative to a camera that follows the current platform. The platform list is trimmed and
 * refilled so the next target always exists.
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
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

public class LevelView extends View {
    /**
     * Bound to the main looper, so frameTick, touch handling and drawing all run on the UI thread
     * and share the fields below without locking.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    // 每帧刷新
    public final Runnable frameTick = new Runnable() {
        @Override
        public void run() {
            update();
            invalidate();
            handler.postDelayed(this, 16);
        }
    };
    /**
     * Drives the gap, width, style and bonus of new platforms and the spread of particles.
     */
    public final Random random = new Random();
    /**
     * One Paint is reused by every draw method. Each method sets the style, color, alignment and
     * text size it needs, and methods that change the shader, stroke cap or alpha put them back,
     * so the call order in onDraw decides what carries over.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Platforms in world order. Entries at the front get trimmed, so list positions shift, and
     * currentIndex is adjusted to keep naming the platform the player stands on.
     */
    public final ArrayList<Platform> platforms = new ArrayList<>();
    /**
     * Floating score labels in screen pixels; update() removes each one 900 ms after it was
     * created.
     */
    public final ArrayList<FloatingText> popups = new ArrayList<>();
    /**
     * Landing sparks in screen pixels, removed 600 ms after they were created.
     */
    public final ArrayList<Particle> particles = new ArrayList<>();
    /**
     * Cloud positions are fractions of the view size, so clouds stay fixed on screen while the
     * camera moves.
     */
    public final ArrayList<Cloud> clouds = new ArrayList<>();

    /**
     * Index into platforms of the platform the player stands on; the jump target is always the
     * next entry.
     */
    public int currentIndex = 0;
    public int score = 0;
    public int bestScore = 0;
    public int combo = 0;
    /**
     * Player position in world units. During a jump drawPlayer overwrites it with the eased
     * position, and landPlayer snaps it to jumpTargetX.
     */
    public float playerX;
    /**
     * Screen y of the platform tops, set to 66% of the view height in onSizeChanged.
     */
    public float groundY;
    /**
     * Pixels per world unit. It is zero until the first onSizeChanged, which is why onDraw waits
     * for a width.
     */
    public float unitScale;
    public boolean charging = false;
    public boolean jumping = false;
    public boolean gameOver = false;
    /**
     * Wall-clock times from System.currentTimeMillis(); charge and jump progress are measured
     * against them.
     */
    public long chargeStartTime;
    public long jumpStartTime;
    public float jumpStartX;
    public float jumpTargetX;
    /**
     * Fraction from 0 to 1 of JUMP_DURATION_MS elapsed since takeoff.
     */
    public float jumpProgress;
    public int viewWidth = 0;
    public int viewHeight = 0;

    public float landSquash = 0f; // 落地压扁动画 0~1
    public long lastLandTime = 0;
    private boolean newRecord = false;

    /**
     * Difficulty presets. The menu and the constructor use indices 0 to 2, so this array needs at
     * least three entries.
     */
    public Level[] levels = JumpActivity.createPresets();
    /**
     * Selected difficulty; the constructor replaces the default 1 with the stored choice.
     */
    public int levelIndex = 1;
    /**
     * Starts true so the first screen is the difficulty menu. While set, the menu is drawn over
     * the game and takes every touch.
     */
    public boolean onMenu = true;
    /**
     * Menu button under the finger, or -1 for none; it only changes that button's fill color.
     */
    public int pressedIndex = -1;

    public static final int GOLD_COLOR = 0xFFFFD76B;
    public static final int HIGHLIGHT_COLOR = 0xFFFB7299;
    /**
     * Flight time of every jump; the charge only sets how far the jump goes.
     */
    public static final long JUMP_DURATION_MS = 420;

    /**
     * Top and side palettes are paired by index, and drawPlatform picks both with style modulo
     * their length.
     */
    public final int[] platformTopColors = {
        0xFFF2F3F5, 0xFF8FD3FF, 0xFFF6C66B, 0xFF9BE7A4, 0xFFF29B9B
    };
    public final int[] platformSideColors = {
        0xFFD6DAE0, 0xFF57A9DE, 0xFFDCA946, 0xFF6CCB7C, 0xFFD97575
    };
    public final int[] particleColors = {
        HIGHLIGHT_COLOR, GOLD_COLOR, 0xFF8FD3FF, Color.WHITE
    };

    /**
     * Loads the saved difficulty and falls back to 1 if it is outside 0..2. It then loads that
     * difficulty's best score before reset(), which reads getLevel().
     */
    public LevelView(Context context) {
        super(context);
        levelIndex = SettingsStore.getJumpDiff(context);
        if (levelIndex < 0 || levelIndex > 2) levelIndex = 1;
        bestScore = SettingsStore.getJumpBestFor(context, levelIndex);
        reset();
        // Returning true consumes ACTION_DOWN. That lets the matching ACTION_UP or ACTION_CANCEL
        // reach this listener to release a charge or pick a menu button.
        setOnTouchListener((view, event) -> {
            handleTouch(event);
            return true;
        });
        handler.post(frameTick);
    }

    /**
     * Builds n star characters for difficulty ratings; n of zero or less gives an empty string.
     */
    public String starString(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append('\u2605');
        return sb.toString();
    }

    /**
     * Per-frame state step run by frameTick. Motion and fades step once per frame, so their speed
     * follows the real frame rate, while lifetimes are measured on the wall clock.
     */
    public void update() {
        if (jumping) {
            // Progress comes from the clock rather than a frame count: with the 420 ms flight, 210
            // ms after takeoff gives 0.5. The landing is resolved here, before the invalidated
            // frame is drawn.
            jumpProgress = Math.min(1f, (System.currentTimeMillis() - jumpStartTime) / (float) JUMP_DURATION_MS);
            if (jumpProgress >= 1f) {
                jumpProgress = 1f;
                landPlayer();
            }
        }
        for (Platform platform : platforms) {
            // Glow is set to 1 on landing and loses 0.045 per frame, so it reaches 0 after 23
            // frames, about 370 ms at the 16 ms tick.
            if (platform.glow > 0f) platform.glow = Math.max(0f, platform.glow - 0.045f);
        }
        // Landing squash falls from 1 to 0 in 17 frames.
        if (landSquash > 0f) landSquash = Math.max(0f, landSquash - 0.06f);

        // Both loops walk backwards so remove(i) never shifts an unvisited element into the slot
        // just checked.
        for (int i = popups.size() - 1; i >= 0; i--) {
            FloatingText text = popups.get(i);
            text.y -= text.riseSpeed * unitScale;
            if (System.currentTimeMillis() - text.startTime > 900) popups.remove(i);
        }
        for (int i = particles.size() - 1; i >= 0; i--) {
            Particle p = particles.get(i);
            // Velocity is in pixels per frame; adding 0.35 to vy every frame bends each spark back
            // down on screen.
            p.x += p.vx;
            p.y += p.vy;
            p.vy += 0.35f; // 重力
            if (System.currentTimeMillis() - p.startTime > 600) particles.remove(i);
        }
    }

    /**
     * Emits count sparks at a screen point. Angles lie between 0.15π and 0.85π and the y velocity
     * is the negated sine, so every spark starts upward on screen; the random sign then mirrors
     * the x velocity. Speeds run from 0.04 to 0.09 of unitScale per frame, for example 4.7 to 10.6
     * px at unitScale 118.
     */
    public void spawnParticles(float x, float y, int count) {
        for (int i = 0; i < count; i++) {
            float angle = (float) (Math.PI * 0.15f + random.nextFloat() * Math.PI * 0.7f); // 向上半圆喷射
            float speed = unitScale * 0.04f + random.nextFloat() * unitScale * 0.05f;
            particles.add(new Particle(
                    x, y,
                    (float) Math.cos(angle) * speed * (random.nextBoolean() ? 1f : -1f),
                    (float) -Math.sin(angle) * speed,
                    particleColors[random.nextInt(particleColors.length)],
                    dp(2f) + random.nextFloat() * dp(2.5f)
            ));
        }
    }

    /**
     * Returns the world x at the left screen edge, placing the current platform's center at 28% of
     * the view width, since screen x = (world x - camera) × unitScale. With viewWidth 1080 and
     * unitScale 118, the camera sits about 2.56 units left of that center. The min() keeps the
     * index inside the list.
     */
    public float getCameraX() {
        Platform current = platforms.get(Math.min(currentIndex, platforms.size() - 1));
        return current.centerX - viewWidth * 0.28f / unitScale;
    }

    /**
     * Returns the active preset; levelIndex must be a valid index into levels.
     */
    public Level getLevel() { return levels[levelIndex]; }

    /**
     * Every call here passes the time held in milliseconds. The first 100 ms count as nothing,
     * then the ratio grows linearly and is clamped to 0..1. If jumpDurationMs were 900, a 550 ms
     * press would give (550 - 100) / 900 = 0.5, and anything past 1000 ms would give 1.
     */
    public float getChargeRatio(long now) {
        return Math.max(0f, Math.min(1f, (now - 100f) / getLevel().jumpDurationMs));
    }

    /**
     * Top-right badge bounds, 62 by 26 dp inset 14 dp. drawLevelBadge and handleTouch both use
     * this rect, so the drawn area and the tappable area always match.
     */
    public RectF getLevelTagRect() {
        float w = dp(62);
        float h = dp(26);
        return new RectF(viewWidth - w - dp(14), dp(14), viewWidth - dp(14), dp(14) + h);
    }

    /**
     * Converts dp to pixels and truncates toward zero, so small values can become 0 at low
     * density. At density 2.75, dp(14) gives 38.
     */
    public int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    // ====== 绘制 ======

    public void drawPlatform(Canvas canvas, Platform platform, float cameraX, boolean current) {
        // Converts the platform to a screen box centered on its world x. Glow raises the top: a
        // fresh landing lifts it 0.14 units, and it sinks back as update() decays glow. h is the
        // block depth, 0.46 units.
        float cx = (platform.centerX - cameraX) * unitScale;
        float left = cx - platform.width * unitScale / 2;
        float right = cx + platform.width * unitScale / 2;
        float top = groundY - platform.glow * unitScale * 0.14f;
        float h = 0.46f * unitScale;
        // The modulo keeps any style value inside the five-entry palettes.
        int style = platform.style % platformTopColors.length;

        // 底部阴影（地面投影）
        paint.setColor(0x33000000);
        // The ground shadow is offset 0.1 units to the right and drawn below groundY, unaffected
        // by glow.
        canvas.drawOval(new RectF(left + 0.1f * unitScale, groundY + 0.42f * unitScale,
                right + 0.1f * unitScale, groundY + 0.62f * unitScale), paint);

        // 侧面（向下延伸的砖墙）
        LinearGradient sideGradient = new LinearGradient(left, top, left, top + h, platform.dark ? 0xFF3A4250 : platformSideColors[style], platform.dark ? 0xFF2A3140 : (platformSideColors[style] & 0xFFFFFF) | 0xBB000000, Shader.TileMode.CLAMP);
        // The side shades from the side color to the same RGB at 0xBB alpha, or between two fixed
        // slate tones for dark platforms. The shader is cleared right after use because the paint
        // is shared.
        paint.setShader(sideGradient);
        canvas.drawRect(left, top, right, top + h, paint);
        paint.setShader(null);
        paint.setColor(0x22000000);
        // A 0.12-unit strip along the right edge darkens that side.
        canvas.drawRect(right - 0.12f * unitScale, top, right, top + h, paint);

        // 顶面（砖块 + 渐变）
        LinearGradient topGradient = new LinearGradient(left, top - h * 0.5f, right, top + h * 0.25f, platform.dark ? 0xFF4A5668 : platformTopColors[style], ((platform.dark ? 0xFF4A5668 : platformTopColors[style]) & 0xFFFFFF) | 0xDD000000, Shader.TileMode.CLAMP);
        // The top face spans from half the depth above top to a quarter below it and fades to 0xDD
        // alpha; dark platforms use one slate tone for both ends.
        paint.setShader(topGradient);
        canvas.drawRoundRect(new RectF(left, top - h * 0.5f, right, top + h * 0.25f), 0.06f * unitScale, 0.06f * unitScale, paint);
        paint.setShader(null);

        // The ornament sits slightly above top, and the platform's dark flag is what reaches the
        // ornament's palette switch.
        drawPlatformDecor(canvas, platform, left, right, top - h * 0.12f, platform.dark);

        // 奖励标记
        if (platform.bonus) {
            // Bonus platforms show a gold dot whose radius swings ±15% on a sine of the clock, one
            // cycle every 2π × 220 ms, about 1.4 s.
            float tx = (left + right) / 2;
            float pulse = 1f + (float) Math.sin(System.currentTimeMillis() / 220.0) * 0.15f;
            paint.setColor(0x44FFD76B);
            canvas.drawCircle(tx, top - h * 0.05f, 0.13f * unitScale * pulse, paint);
            paint.setColor(GOLD_COLOR);
            canvas.drawCircle(tx, top - h * 0.05f, 0.075f * unitScale * pulse, paint);
        }
    }

    /**
     * Draws a small ornament above the block, chosen by style modulo 5 and sized by scale: 0.34 of
     * the block's pixel width, with the width capped at 1.2 units. The boolean picks the first
     * color of each pair, and the default case is reached for style 0.
     */
    public void drawPlatformDecor(Canvas canvas, Platform platform, float left, float right, float top, boolean current) {
        float cx = (left + right) / 2;
        float scale = Math.min(right - left, unitScale * 1.2f) * 0.34f;
        int decorType = platform.style % 5;
        // Base color for the default case; the other cases set their own colors.
        paint.setColor(current ? 0xFFD8DEE8 : 0xFF59647A);
        switch (decorType) {
            case 1:
                paint.setColor(current ? 0xFFE5648D : 0xFFC24E72);
                canvas.drawRoundRect(new RectF(cx - 0.38f * scale, top - scale * 1.3f, cx + 0.38f * scale, top), 0.38f * scale, 0.38f * scale, paint);
                break;
            case 2:
                paint.setColor(current ? 0xFF5B6678 : 0xFF2E3644);
                canvas.drawCircle(cx, top - 0.6f * scale, 0.62f * scale, paint);
                paint.setColor(current ? HIGHLIGHT_COLOR : GOLD_COLOR);
                canvas.drawCircle(cx, top - 0.6f * scale, 0.2f * scale, paint);
                break;
            case 3:
                paint.setColor(current ? 0xFF9AA7B8 : 0xFF8B96A8);
                canvas.drawRect(cx - 0.12f * scale, top - 0.7f * scale, cx + 0.12f * scale, top, paint);
                paint.setColor(current ? 0xFF6FCF97 : 0xFF57B57A);
                canvas.drawCircle(cx, top - 0.95f * scale, 0.5f * scale, paint);
                break;
            case 4:
                paint.setColor(current ? 0xFF8FC7F0 : 0xFF6FA9D6);
                canvas.drawOval(new RectF(cx - 0.7f * scale, top - 0.25f * scale, cx + 0.7f * scale, top + 0.1f * scale), paint);
                canvas.drawRect(cx - 0.08f * scale, top - 1.05f * scale, cx + 0.08f * scale, top - 0.2f * scale, paint);
                canvas.drawCircle(cx, top - 1.15f * scale, 0.16f * scale, paint);
                break;
            default:
                canvas.drawRect(cx - 0.55f * scale, top - 0.9f * scale, cx + 0.55f * scale, top, paint);
                paint.setColor(current ? HIGHLIGHT_COLOR : 0xFFE5648D);
                Path path = new Path();
                path.moveTo(cx - 0.75f * scale, top - 0.85f * scale);
                path.lineTo(cx, top - 1.55f * scale);
                path.lineTo(cx + 0.75f * scale, top - 0.85f * scale);
                path.close();
                canvas.drawPath(path, paint);
                break;
        }
    }

    // 蓄力圆环
    public void drawChargeRing(Canvas canvas) {
        // The ring is centered 0.35 units below groundY at the player's screen x. The arc starts
        // at -90°, the top, sweeps charge × 360° and turns red above 85%.
        long now = System.currentTimeMillis();
        float charge = getChargeRatio(now - chargeStartTime);
        float pcx = (playerX - getCameraX()) * unitScale;
        float pcy = groundY + 0.35f * unitScale;
        float r = dp(20);
        // 背景环
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(5));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0x33FFFFFF);
        canvas.drawCircle(pcx, pcy, r, paint);
        // 进度弧
        paint.setColor(charge > 0.85f ? 0xFFFF6B6B : HIGHLIGHT_COLOR);
        canvas.drawArc(new RectF(pcx - r, pcy - r, pcx + r, pcy + r), -90, charge * 360, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(11));
        // The percent text is truncated, so a charge of 0.999 shows 99%.
        canvas.drawText((int) (charge * 100) + "%", pcx, pcy + dp(4), paint);
        // The cap goes back to BUTT because the shared paint would otherwise keep ROUND for later
        // strokes; the style was already set back to FILL above.
        paint.setStrokeCap(Paint.Cap.BUTT);
    }

    /**
     * Each cloud is three overlapping ovals around a center given as fractions of the view size,
     * with a radius of half scale units.
     */
    public void drawClouds(Canvas canvas) {
        for (Cloud cloud : clouds) {
            float cx = cloud.xFrac * viewWidth;
            float cy = cloud.yFrac * viewHeight;
            float r = cloud.scale * unitScale * 0.5f;
            paint.setColor(0xFFFFFFFF);
            // Alpha is applied after setColor because setColor replaces it, and it is restored to
            // 255 after the loop.
            paint.setAlpha((int) (cloud.alpha * 255));
            canvas.drawOval(new RectF(cx - r, cy - 0.5f * r, cx + r, cy + 0.3f * r), paint);
            canvas.drawOval(new RectF(cx - 0.6f * r, cy - 0.8f * r, cx + 0.2f * r, cy + 0.2f * r), paint);
            canvas.drawOval(new RectF(cx + 0.1f * r, cy - 0.7f * r, cx + 0.7f * r, cy + 0.25f * r), paint);
        }
        paint.setAlpha(255);
    }

    /**
     * Draws the difficulty capsule in the same rect used for tap testing. It has a translucent
     * fill, a one-dp outline and a dot in the level color, the level name and a hint label.
     */
    public void drawLevelBadge(Canvas canvas) {
        RectF tag = getLevelTagRect();
        Level level = getLevel();
        // 圆角胶囊
        paint.setColor(0x40000000);
        canvas.drawRoundRect(tag, tag.height() / 2, tag.height() / 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(level.color);
        canvas.drawRoundRect(tag, tag.height() / 2, tag.height() / 2, paint);
        paint.setStyle(Paint.Style.FILL);

        // 颜色点
        paint.setColor(level.color);
        canvas.drawCircle(tag.left + dp(13), tag.centerY(), dp(3.5f), paint);

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(Color.WHITE);
        paint.setTextSize(dp(12));
        paint.setFakeBoldText(true);
        canvas.drawText(level.name, tag.left + dp(22), tag.centerY() + dp(4.5f), paint);
        paint.setFakeBoldText(false);
        paint.setColor(0x99FFFFFF);
        paint.setTextSize(dp(11));
        canvas.drawText("切换", tag.right - dp(26), tag.centerY() + dp(4), paint);
    }

    /**
     * Full-screen menu overlay with one button for each difficulty 0 to 2, laid out by
     * getMenuButtonRect so taps and drawing agree. The pressed button gets a lighter fill, and the
     * selected one gets a thicker outline in its level color plus a right-aligned tag.
     */
    public void drawMenu(Canvas canvas) {
        paint.setColor(0xE60C111C);
        canvas.drawRect(0, 0, viewWidth, viewHeight, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        paint.setTextSize(dp(26));
        paint.setFakeBoldText(true);
        canvas.drawText("哔小趣 · 跳一跳", viewWidth / 2f, viewHeight * 0.175f, paint);
        paint.setFakeBoldText(false);
        paint.setColor(0xFFB8C2D0);
        paint.setTextSize(dp(13));
        canvas.drawText("选择难度开始游戏", viewWidth / 2f, viewHeight * 0.175f + dp(24), paint);

        for (int i = 0; i < 3; i++) {
            Level level = levels[i];
            RectF rect = getMenuButtonRect(i);
            boolean pressed = (pressedIndex == i);
            boolean selected = (i == levelIndex);
            paint.setColor(pressed ? 0xFF34405A : 0xE6283448);
            canvas.drawRoundRect(rect, dp(18), dp(18), paint);
            paint.setColor(level.color);
            canvas.drawRoundRect(new RectF(rect.left, rect.top, rect.left + dp(6), rect.bottom), dp(3), dp(3), paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(selected ? dp(2) : dp(1));
            paint.setColor(selected ? level.color : 0x33FFFFFF);
            canvas.drawRoundRect(rect, dp(18), dp(18), paint);
            paint.setStyle(Paint.Style.FILL);

            float pad = dp(20);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(Color.WHITE);
            paint.setTextSize(dp(19));
            paint.setFakeBoldText(true);
            canvas.drawText(level.name, rect.left + pad, rect.top + dp(28), paint);
            // Stars start 10 dp after the measured width of the bold name, so they follow names of
            // any length.
            float nameEnd = rect.left + pad + paint.measureText(level.name);
            paint.setColor(level.color);
            paint.setTextSize(dp(12));
            canvas.drawText(starString(level.stars), nameEnd + dp(10), rect.top + dp(27), paint);
            paint.setFakeBoldText(false);

            paint.setColor(0xFFB8C2D0);
            paint.setTextSize(dp(12));
            canvas.drawText(level.subtitle, rect.left + pad, rect.top + dp(48), paint);

            // Best scores are read from SettingsStore for every button on every frame the menu is
            // shown.
            int best = SettingsStore.getJumpBestFor(getContext(), i);
            paint.setColor(0x99FFFFFF);
            paint.setTextSize(dp(11));
            canvas.drawText("最佳 " + best, rect.left + pad, rect.top + dp(65), paint);

            if (selected) {
                paint.setColor(level.color);
                paint.setTextSize(dp(12));
                paint.setFakeBoldText(true);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText("当前", rect.right - dp(16), rect.centerY() + dp(4), paint);
                paint.setFakeBoldText(false);
            }
        }

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0x88FFFFFF);
        paint.setTextSize(dp(12));
        canvas.drawText("游戏中点击右上角难度标签可随时切换", viewWidth / 2f, viewHeight * 0.86f, paint);
        paint.setColor(0x66FFFFFF);
        paint.setTextSize(dp(11));
        canvas.drawText("按住蓄力 · 松手起跳 · 踩中心连击翻倍", viewWidth / 2f, viewHeight * 0.86f + dp(20), paint);
    }

    /**
     * Game-over overlay: a dimmed screen and a centered panel from getPanelRect showing the
     * difficulty, score and best. Its two buttons are placed by the same rect helpers that
     * handleTouch tests.
     */
    public void drawGameOver(Canvas canvas) {
        paint.setColor(0xBB0E1520);
        canvas.drawRect(0, 0, viewWidth, viewHeight, paint);

        RectF panel = getPanelRect();
        paint.setColor(0xF02A3444);
        canvas.drawRoundRect(panel, dp(20), dp(20), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(0x33FFFFFF);
        canvas.drawRoundRect(panel, dp(20), dp(20), paint);
        paint.setStyle(Paint.Style.FILL);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(HIGHLIGHT_COLOR);
        paint.setTextSize(dp(20));
        paint.setFakeBoldText(true);
        canvas.drawText("哔小趣 · 跳一跳", viewWidth / 2f, panel.top + dp(38), paint);
        paint.setTextSize(dp(12));
        paint.setFakeBoldText(false);
        paint.setColor(getLevel().color);
        // The replace turns the trailing star into starString(stars), so the line reads the name,
        // two spaces and one star per rating point.
        canvas.drawText("难度 · " + getLevel().name + "  ★".replace("★", starString(getLevel().stars)), viewWidth / 2f, panel.top + dp(58), paint);

        paint.setColor(Color.WHITE);
        paint.setTextSize(dp(54));
        paint.setFakeBoldText(true);
        canvas.drawText(String.valueOf(score), viewWidth / 2f, panel.top + dp(118), paint);
        paint.setTextSize(dp(13));
        paint.setFakeBoldText(false);
        paint.setColor(0xFFB8C2D0);
        canvas.drawText("本局得分 · 本档最高 " + bestScore, viewWidth / 2f, panel.top + dp(144), paint);
        // landPlayer sets newRecord only when the record was beaten, so a tie does not show the
        // label. The score > 0 check stops a zero run from showing the label.
        if (score > 0 && newRecord) {
            // 新纪录高亮
            paint.setColor(GOLD_COLOR);
            paint.setTextSize(dp(14));
            paint.setFakeBoldText(true);
            canvas.drawText("新纪录！", viewWidth / 2f, panel.top + dp(168), paint);
            paint.setFakeBoldText(false);
        }

        RectF restart = getRestartButtonRect();
        RectF change = getChangeLevelButtonRect();
        paint.setColor(HIGHLIGHT_COLOR);
        canvas.drawRoundRect(restart, dp(19), dp(19), paint);
        paint.setColor(0x22FFFFFF);
        canvas.drawRoundRect(change, dp(19), dp(19), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(0x66FFFFFF);
        canvas.drawRoundRect(change, dp(19), dp(19), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        paint.setTextSize(dp(15));
        paint.setFakeBoldText(true);
        canvas.drawText("再来一局", restart.centerX(), restart.centerY() + dp(5), paint);
        paint.setColor(0xFFDDE4EE);
        paint.setFakeBoldText(false);
        canvas.drawText("换难度", change.centerX(), change.centerY() + dp(5), paint);
    }

    /**
     * Paints back to front: sky gradient, stars, clouds, ground band, platforms, particles,
     * player, popups, charge ring, HUD, then overlays. The menu comes last so it covers the
     * game-over panel when both flags are set.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first onSizeChanged, unitScale is 0 and getCameraX would divide by it, so
        // nothing is drawn until a width is known.
        if (viewWidth == 0) return;

        // 背景渐变（夜空）
        LinearGradient bg = new LinearGradient(0, 0, 0, viewHeight, new int[]{0xFF1A2340, 0xFF2A2F55, 0xFF4A3A5E}, new float[]{0f, 0.55f, 1f}, Shader.TileMode.CLAMP);
        paint.setShader(bg);
        canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
        paint.setShader(null);

        drawBackground(canvas);
        drawClouds(canvas);

        float cameraX = getCameraX();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF0E1420);
        // The dark band starting 0.55 units below groundY is the ground under the blocks.
        canvas.drawRect(0, groundY + unitScale * 0.55f, viewWidth, viewHeight, paint);

        // Only platforms from four before the current one onward are drawn; landPlayer keeps at
        // most four behind it anyway.
        for (int i = Math.max(0, currentIndex - 4); i < platforms.size(); i++) {
            drawPlatform(canvas, platforms.get(i), cameraX, i == currentIndex);
        }
        drawParticles(canvas);
        drawPlayer(canvas, cameraX);

        for (FloatingText text : popups) {
            // Popup alpha falls linearly from 255 to 0 over the same 900 ms after which update()
            // drops the popup.
            int a = (int) (255 * Math.max(0f, 1f - (System.currentTimeMillis() - text.startTime) / 900f));
            paint.setColor(text.color);
            paint.setAlpha(a);
            paint.setTextSize(unitScale * 0.30f);
            paint.setFakeBoldText(true);
            paint.setTextAlign(Paint.Align.CENTER);
            // A translucent black stroke pass is drawn first as an outline, then the fill pass in
            // the popup color goes on top.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(3));
            paint.setColor(0x55000000);
            canvas.drawText(text.text, text.x, text.y, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(text.color);
            paint.setAlpha(a);
            canvas.drawText(text.text, text.x, text.y, paint);
            paint.setAlpha(255);
            paint.setFakeBoldText(false);
        }

        if (charging) drawChargeRing(canvas);
        drawScorePanel(canvas);
        drawLevelBadge(canvas);

        if (gameOver) drawGameOver(canvas);
        if (onMenu) drawMenu(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // unitScale is the width divided by 5.2, capped at 118 px, so a 1080 px view uses 118 and
        // a 480 px view about 92.3. The ground line sits at 66% of the height.
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        unitScale = Math.min(w / 5.2f, 118f);
        groundY = h * 0.66f;
    }

    /**
     * Top-left HUD card showing the score and the current difficulty's best; max() lets the
     * running score show as the best once it passes it.
     */
    public void drawScorePanel(Canvas canvas) {
        float m = dp(14);
        float panelWidth = dp(128);
        float panelHeight = dp(76);
        // 圆角 + 半透明
        paint.setColor(0x33FFFFFF);
        canvas.drawRoundRect(new RectF(m, m, m + panelWidth, m + panelHeight), dp(16), dp(16), paint);
        paint.setColor(0x14FFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        canvas.drawRoundRect(new RectF(m, m, m + panelWidth, m + panelHeight), dp(16), dp(16), paint);
        paint.setStyle(Paint.Style.FILL);

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(0xCCFFFFFF);
        paint.setTextSize(dp(11));
        canvas.drawText("得分", m + dp(14), m + dp(20), paint);

        paint.setColor(HIGHLIGHT_COLOR);
        paint.setTextSize(dp(32));
        paint.setFakeBoldText(true);
        canvas.drawText(String.valueOf(score), m + dp(14), m + dp(52), paint);
        paint.setFakeBoldText(false);

        paint.setColor(0x99FFFFFF);
        paint.setTextSize(dp(11));
        canvas.drawText(getLevel().name + "最高 " + Math.max(bestScore, score), m + dp(14), m + dp(68), paint);

        // The combo badge appears from a streak of two perfect landings. Its left edge sits 6 dp
        // inside the card's right edge, so most of its 64 dp width lies outside the card.
        if (combo >= 2) {
            // 连击提示（右上角）
            float bx = m + panelWidth - dp(6);
            float by = m + dp(14);
            paint.setColor(HIGHLIGHT_COLOR);
            canvas.drawRoundRect(new RectF(bx, by, bx + dp(64), by + dp(24)), dp(12), dp(12), paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(dp(12));
            paint.setFakeBoldText(true);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("x" + combo, bx + dp(32), by + dp(16), paint);
            paint.setFakeBoldText(false);
        }
    }

    /**
     * Draws 40 stars at positions from fixed multipliers taken modulo the width and 70% of
     * groundY, with radii cycling through 0.8, 1.4 and 2.0 dp. They land in the same places every
     * frame without any stored state.
     */
    public void drawBackground(Canvas canvas) {
        paint.setColor(0x66FFFFFF);
        for (int i = 0; i < 40; i++) {
            int x = (i * 137) % viewWidth;
            int y = (i * 97) % (int) (groundY * 0.7f);
            canvas.drawCircle(x, y, dp(0.8f + (i % 3) * 0.6f), paint);
        }
    }

    /**
     * Handles only DOWN, UP and CANCEL, routed by state in this order: menu, game over, then play.
     * MOVE events are dropped, so dragging never cancels a charge and UP still releases the jump.
     */
    public void handleTouch(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) return;

        if (onMenu) {
            // On the menu a DOWN only highlights a button. The choice takes effect on UP, and only
            // if the finger lifts inside some button.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                for (int i = 0; i < 3; i++) {
                    if (getMenuButtonRect(i).contains(event.getX(), event.getY())) {
                        pressedIndex = i;
                        invalidate();
                        return;
                    }
                }
                pressedIndex = -1;
                return;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int tapped = -1;
                for (int i = 0; i < 3; i++) {
                    if (getMenuButtonRect(i).contains(event.getX(), event.getY())) {
                        tapped = i;
                        break;
                    }
                }
                pressedIndex = -1;
                if (tapped >= 0) {
                    // selectLevel saves the choice, loads its best score and resets the run before
                    // the menu closes.
                    selectLevel(tapped);
                    onMenu = false;
                    invalidate();
                }
            }
            return;
        }

        if (gameOver) {
            // On game over, any DOWN outside the change-difficulty button starts a new run,
            // whether or not it hit the restart button. The restart flag only decides the
            // immediate invalidate, and frameTick redraws anyway.
            if (event.getAction() != MotionEvent.ACTION_DOWN) return;
            if (getChangeLevelButtonRect().contains(event.getX(), event.getY())) {
                onMenu = true;
                invalidate();
                return;
            }
            boolean restart = getRestartButtonRect().contains(event.getX(), event.getY());
            reset();
            if (restart) invalidate();
            return;
        }

        // 非菜单、非失败：点击右上角难度标签 -> 回菜单
        if (event.getAction() == MotionEvent.ACTION_DOWN && getLevelTagRect().contains(event.getX(), event.getY())) {
            // Opening the menu here leaves the run as it is; picking a difficulty from the menu
            // then resets it.
            onMenu = true;
            invalidate();
            return;
        }

        // No new charge starts while airborne, and a release during flight is ignored, since only
        // landPlayer clears jumping.
        if (jumping) return;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // DOWN only starts timing; the ratio is computed from the duration on release.
            charging = true;
            chargeStartTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A release with no started charge is ignored, such as the UP that follows the tap
            // which restarted the run.
            if (!charging) return;
            charging = false;
            float charge = getChargeRatio(System.currentTimeMillis() - chargeStartTime);
            // Distance is linear in charge between the level's minJump and maxJump; with 1.5 and
            // 4.5, for example, a half charge moves the player 3.0 units. The target is fixed
            // here, and the flight always lasts JUMP_DURATION_MS.
            float distance = getLevel().minJump + charge * (getLevel().maxJump - getLevel().minJump);
            jumpStartX = playerX;
            jumpTargetX = playerX + distance;
            jumpProgress = 0;
            jumpStartTime = System.currentTimeMillis();
            jumping = true;
        }
    }

    /**
     * Resolves a finished jump against the next platform only, so coming down on any later
     * platform also counts as a miss. A hit needs the distance to the center within half the width
     * times tolerance. A perfect hit also needs it within perfectTolerance and within 35% of that
     * allowance.
     */
    public void landPlayer() {
        jumping = false;
        playerX = jumpTargetX;
        // This index always exists: reset creates 12 platforms, and every hit refills the list to
        // at least currentIndex + 8 entries.
        Platform target = platforms.get(currentIndex + 1);
        float maxDistance = target.width / 2f * getLevel().tolerance;
        float distance = Math.abs(playerX - target.centerX);

        if (distance <= maxDistance) {
            // Example: width 1.2 and tolerance 1.0 give maxDistance 0.6, so the perfect limit is
            // min(perfectTolerance, 0.21). A landing 0.15 from the center is perfect if
            // perfectTolerance is at least 0.15.
            boolean perfect = distance <= Math.min(getLevel().perfectTolerance, maxDistance * 0.35f);
            currentIndex++;
            target.glow = 1f;
            landSquash = 1f;
            lastLandTime = System.currentTimeMillis();

            // A normal hit scores 1 and breaks the combo; a perfect hit scores 2 and extends it; a
            // perfect hit on a bonus platform scores 4. An off-center hit on a bonus platform gets
            // no extra.
            int gain = perfect ? 2 : 1;
            combo = perfect ? combo + 1 : 0;
            if (perfect && target.bonus) gain += 2;
            score += gain;

            // currentIndex already points at target, so the camera is now centered on it and this
            // x is always 28% of the view width. Effects are placed in screen pixels and do not
            // scroll with later camera moves.
            float hitScreenX = (target.centerX - getCameraX()) * unitScale;
            float holeScreenY = groundY - unitScale * 0.2f;

            // 粒子
            spawnParticles(hitScreenX, holeScreenY, perfect ? 12 : 7);

            // 得分飘字
            popups.add(new FloatingText(hitScreenX, groundY - unitScale * 0.6f, "+" + gain, perfect ? HIGHLIGHT_COLOR : Color.WHITE));
            if (combo >= 2) {
                popups.add(new FloatingText(hitScreenX, groundY - unitScale * 1.15f, "连击 x" + combo, GOLD_COLOR));
            }

            // Every landing that beats the best saves both the per-difficulty best and a single
            // overall best.
            if (score > bestScore) {
                bestScore = score;
                newRecord = true;
                SettingsStore.updateJumpBestFor(getContext(), levelIndex, score);
                SettingsStore.updateJumpBest(getContext(), score);
            }

            // Drops platforms more than four behind the player and lowers currentIndex with each
            // removal so it still names the same platform; from index 5, one removal leaves 4. The
            // list is then topped up to currentIndex + 8 entries.
            while (currentIndex > 4) {
                platforms.remove(0);
                currentIndex--;
            }
            while (platforms.size() < currentIndex + 8) addPlatform();
        } else {
            // A miss ends the run; playerX stays at the landing point, and frames keep drawing the
            // player there under the overlay.
            gameOver = true;
            combo = 0;
        }
    }

    /**
     * Menu buttons are 76 dp tall with 11 dp gaps, start at 28.5% of the height and are centered
     * with width min(view - 44 dp, 330 dp). Button i's top is start + i × 87 dp, give or take dp
     * truncation.
     */
    public RectF getMenuButtonRect(int index) {
        float start = viewHeight * 0.285f;
        float h = dp(76);
        float gap = dp(11);
        float w = Math.min(viewWidth - dp(44), dp(330));
        float left = (viewWidth - w) / 2;
        float top = start + index * (h + gap);
        return new RectF(left, top, left + w, top + h);
    }

    /**
     * Both panel buttons share a row 58 dp above the panel bottom. Each takes half of the panel
     * width left after 20 dp side margins and a 10 dp gap, for example (320 - 50) / 2 = 135 dp on
     * a 320 dp panel. Restart is on the left and change difficulty on the right.
     */
    public RectF getChangeLevelButtonRect() {
        RectF panel = getPanelRect();
        float w = (panel.width() - dp(40) - dp(10)) / 2;
        float h = dp(38);
        float y = panel.bottom - dp(58);
        return new RectF(panel.right - dp(20) - w, y, panel.right - dp(20), y + h);
    }

    public RectF getRestartButtonRect() {
        RectF panel = getPanelRect();
        float w = (panel.width() - dp(40) - dp(10)) / 2;
        float h = dp(38);
        float y = panel.bottom - dp(58);
        return new RectF(panel.left + dp(20), y, panel.left + dp(20) + w, y + h);
    }

    /**
     * The panel is 82% of the width capped at 320 dp, 268 dp tall, and centered both ways.
     */
    public RectF getPanelRect() {
        float w = Math.min(viewWidth * 0.82f, dp(320));
        float h = dp(268);
        float left = (viewWidth - w) / 2;
        float top = viewHeight * 0.5f - h / 2;
        return new RectF(left, top, left + w, top + h);
    }

    /**
     * Starts a fresh run at the current difficulty. It clears effects and rebuilds the four clouds
     * and a 12-platform track whose first block is centered at x 0 with the level's start width.
     * onMenu, levelIndex and bestScore are left alone, and levels must be loaded because
     * getLevel() is read.
     */
    public void reset() {
        platforms.clear();
        popups.clear();
        particles.clear();
        clouds.clear();
        clouds.add(new Cloud(0.22f, 0.14f, 1.0f, 0.10f));
        clouds.add(new Cloud(0.72f, 0.22f, 1.3f, 0.08f));
        clouds.add(new Cloud(0.45f, 0.30f, 0.8f, 0.06f));
        clouds.add(new Cloud(0.88f, 0.10f, 0.9f, 0.09f));

        platforms.add(new Platform(0, getLevel().startWidth, 0, false, false));
        for (int i = 1; i < 12; i++) addPlatform();
        currentIndex = 0;
        playerX = platforms.get(0).centerX;
        score = 0;
        combo = 0;
        landSquash = 0;
        newRecord = false;
        gameOver = false;
        jumping = false;
        charging = false;
    }

    /**
     * Stores the choice before reset so the new track and the loaded best both belong to the new
     * difficulty.
     */
    public void selectLevel(int index) {
        levelIndex = index;
        SettingsStore.setJumpDiff(getContext(), index);
        bestScore = SettingsStore.getJumpBestFor(getContext(), index);
        reset();
    }

    /**
     * Appends one platform after the last and needs a non-empty list. The gap is edge to edge, so
     * centerX = previous center + previous half width + gap + half the new width. A previous
     * center of 0 with width 1.2, a gap of 1.0 and width 1.0 give 2.1. The dark flag alternates,
     * and about 28% of platforms are bonus.
     */
    public void addPlatform() {
        Level level = getLevel();
        Platform previous = platforms.get(platforms.size() - 1);
        float gap = level.minGap + random.nextFloat() * (level.maxGap - level.minGap);
        float width = level.minWidth + random.nextFloat() * (level.maxWidth - level.minWidth);
        float centerX = previous.centerX + previous.width / 2 + gap + width / 2;
        boolean bonus = random.nextFloat() < 0.28f;
        platforms.add(new Platform(centerX, width, random.nextInt(5), !previous.dark, bonus));
    }

    /**
     * Particle alpha fades linearly over its 600 ms life and is reset to 255 afterwards so later
     * drawing is unaffected.
     */
    public void drawParticles(Canvas canvas) {
        for (Particle p : particles) {
            int a = (int) (255 * Math.max(0f, 1f - (System.currentTimeMillis() - p.startTime) / 600f));
            paint.setColor(p.color);
            paint.setAlpha(a);
            canvas.drawCircle(p.x, p.y, p.radius, paint);
        }
        paint.setAlpha(255);
    }

    /**
     * Draws the player and, during a jump, also moves it. playerX is written here from
     * jumpProgress, so the horizontal position only advances when frames are drawn.
     */
    public void drawPlayer(Canvas canvas, float cameraX) {
        float cx = (playerX - cameraX) * unitScale;
        float baseY = groundY - 0.2f * unitScale;

        // 蓄力时身体压扁
        float chargeSquash = charging ? getChargeRatio(System.currentTimeMillis() - chargeStartTime) * 0.45f : 0f;

        float jumpY = 0, rotAngle = 0;
        if (jumping) {
            float t = jumpProgress;
            // The cosine easing starts and ends slowly: t 0.25 covers about 0.146 of the distance
            // and t 0.5 covers half. Height peaks at 1.75 units mid-flight, and the body turns
            // once.
            float ease = 0.5f - (float) Math.cos(t * Math.PI) * 0.5f;
            playerX = jumpStartX + (jumpTargetX - jumpStartX) * ease;
            jumpY = -(float) Math.sin(t * Math.PI) * unitScale * 1.75f;
            cx = (playerX - cameraX) * unitScale;
            rotAngle = t * 360f; // 跳跃旋转
        }

        // 落地压扁恢复
        float squashAmount = Math.max(chargeSquash, landSquash * 0.5f);
        float bodyW = 0.62f * unitScale * (1f + squashAmount * 0.5f);
        float bodyH = 0.62f * unitScale * (1f - squashAmount);
        float bottom = baseY + jumpY;
        float top = bottom - bodyH;

        // 阴影
        float shadowScale = jumping ? 0.55f : 1f;
        // The shadow stays at baseY while airborne and shrinks to 55%. It is drawn before save(),
        // so the rotation does not affect it.
        float shadowW = bodyW * 0.8f * shadowScale;
        paint.setColor(0x44000000);
        canvas.drawOval(new RectF(cx - shadowW, baseY - 0.13f * unitScale, cx + shadowW, baseY + 0.06f * unitScale), paint);

        // save/restore wraps the rotation about the body center so nothing drawn afterwards is
        // rotated.
        canvas.save();
        if (rotAngle != 0) canvas.rotate(rotAngle, cx, bottom - bodyH / 2);

        // 身体渐变 + 圆角
        LinearGradient body = new LinearGradient(cx - bodyW / 2, top, cx + bodyW / 2, bottom, 0xFFEAF4FF, 0xFFB8D8F0, Shader.TileMode.CLAMP);
        paint.setShader(body);
        float r = bodyW * 0.22f;
        canvas.drawRoundRect(new RectF(cx - bodyW / 2, top, cx + bodyW / 2, bottom), r, r, paint);
        paint.setShader(null);
        // 描边
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1.5f));
        paint.setColor(0xAA7AA8C8);
        canvas.drawRoundRect(new RectF(cx - bodyW / 2, top, cx + bodyW / 2, bottom), r, r, paint);
        paint.setStyle(Paint.Style.FILL);

        // 手臂
        paint.setColor(0xFF4A6E8C);
        paint.setStrokeWidth(dp(2));
        paint.setStrokeCap(Paint.Cap.ROUND);
        // drawLine ignores the fill style and uses the stroke width set just above, so the arms
        // draw without switching to STROKE.
        canvas.drawLine(cx - bodyW * 0.12f, top + dp(2), cx - bodyW * 0.28f, top - dp(9), paint);
        canvas.drawLine(cx + bodyW * 0.12f, top + dp(2), cx + bodyW * 0.28f, top - dp(9), paint);

        // 眼睛（微笑）
        paint.setColor(0xFF3A4E60);
        paint.setStrokeWidth(dp(2.5f));
        float ey = top + bodyH * 0.42f;
        canvas.drawArc(new RectF(cx - bodyW * 0.2f - dp(6), ey - dp(4), cx - bodyW * 0.2f + dp(6), ey + dp(6)), 180, 180, false, paint);
        canvas.drawArc(new RectF(cx + bodyW * 0.2f - dp(6), ey - dp(4), cx + bodyW * 0.2f + dp(6), ey + dp(6)), 180, 180, false, paint);
        paint.setStrokeWidth(dp(2));
        canvas.drawArc(new RectF(cx - dp(7), top + bodyH * 0.55f, cx + dp(7), top + bodyH * 0.75f), 0, 180, false, paint);
        // The cap goes back to BUTT for the other users of the shared paint.
        paint.setStrokeCap(Paint.Cap.BUTT);

        // 脚
        if (!jumping) {
            // Feet are drawn only when not jumping, inside the rotation block.
            paint.setColor(0xFF7AA8C8);
            canvas.drawRoundRect(new RectF(cx - bodyW / 2 + bodyW * 0.15f, bottom - dp(2), cx - bodyW / 2 + bodyW * 0.3f, bottom + dp(5)), dp(2), dp(2), paint);
            canvas.drawRoundRect(new RectF(cx - bodyW / 2 + bodyW * 0.7f, bottom - dp(2), cx - bodyW / 2 + bodyW * 0.85f, bottom + dp(5)), dp(2), dp(2), paint);
        }
        canvas.restore();
    }
}
