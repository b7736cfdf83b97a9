/*
 * Runs an endless three-lane runner on top of BaseGameView. resetGame sizes the scene and seeds
 * obstacles, and onScoreUpdate advances speed, jump, slide, lane easing, spawning and collisions
 * on every tick given in milliseconds. onGameTouch turns taps and swipes into lane changes, jumps
 * and slides, and drawGame paints the road in perspective along with the obstacles, the player and
 * the HUD. Obstacles are RunnerObstacle objects whose progress falls from about 1 at the
 * horizon to 0 at the player; kind 0 must be jumped, kind 1 must be slid under, and kind 2 is a
 * coin.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Random;

public class TempleRunView extends BaseGameView {

    /**
     * Updates and drawing walk this list backwards, so removing by index does not skip elements.
     */
    public final ArrayList obstacles = new ArrayList<>();
    public final Random random = new Random();

    /**
     * groundY is the horizon and roadY is the player's foot line, both set from the view height in
     * resetGame.
     */
    public float groundY;
    public float roadY;
    public float laneWidth;

    /**
     * Lane ranges from 0 to 2, with 1 as the centre; playerX is the offset from the view centre,
     * eased toward laneX(lane).
     */
    public int lane = 1;
    public float playerX;
    /**
     * jumpOffset is the height in pixels above roadY, and jumpVelocity is in pixels per second,
     * with positive meaning upward.
     */
    public float jumpOffset;
    public float jumpVelocity;
    public boolean slideActive;
    /**
     * Milliseconds left in the current slide.
     */
    public float slideTimer;

    /**
     * Progress units per second, ramped with distance from 0.52 up to 1.15.
     */
    public float speedFactor = 0.52f;
    public float spawnTimer;
    public float stripeOffset;
    public float distance;
    public int bonus;

    public float shakeTimer;

    public float touchDownX;
    public float touchDownY;

    public TempleRunView(Context ct) {
        super(ct);
        keySuffix = "temple";
        label = "神庙逃亡";
    }

    @Override
    public void resetGame() {
        // Every length comes from viewWidth and viewHeight, so the layout is meaningful only once
        // those are set.
        groundY = viewHeight * 0.32f;
        roadY = viewHeight * 0.84f;
        laneWidth = viewWidth * 0.27f;
        lane = 1;
        playerX = laneX(1);
        jumpOffset = 0;
        jumpVelocity = 0;
        slideActive = false;
        slideTimer = 0;
        speedFactor = 0.52f;
        spawnTimer = 0;
        stripeOffset = 0;
        distance = 0;
        bonus = 0;
        shakeTimer = 0;
        obstacles.clear();
        score = 0;
        // Seeds waves at progress 1.0, 1.3 and 1.6, so obstacles are already queued beyond the
        // horizon at the start.
        for (int i = 0; i < 3; i++) spawnObstacles(1f + i * 0.3f);
    }

    public float laneX(int ln) {
        // Maps lanes 0, 1 and 2 to -laneWidth, 0 and +laneWidth from the centre.
        return (ln - 1) * laneWidth;
    }

    public void spawnObstacles(float progress) {
        // One wave in three holds two obstacles.
        int n = random.nextInt(3) == 0 ? 2 : 1;
        boolean[] used = new boolean[3];
        for (int i = 0; i < n; i++) {
            int ln;
            int att = 0;
            // Up to 20 draws look for an unused lane; after that the last draw is kept even if it
            // is taken.
            do {
                ln = random.nextInt(3);
                att++;
            } while (used[ln] && att < 20);
            used[ln] = true;
            // One obstacle in three is kind 1; the rest are kind 0.
            int kind = (random.nextInt(3) == 0) ? 1 : 0;
            obstacles.add(new RunnerObstacle(ln, kind, progress + random.nextFloat() * 0.05f));
        }
        // A coin appears 45% of the time, placed 0.1 farther than the wave and preferably in a
        // lane this wave left free.
        if (random.nextInt(100) < 45) {
            int ln;
            int att = 0;
            do {
                ln = random.nextInt(3);
                att++;
            } while (used[ln] && att < 20);
            obstacles.add(new RunnerObstacle(ln, 2, progress + 0.1f));
        }
    }

    @Override
    public void onScoreUpdate(int dt) {
        float sec = dt / 1000f;

        // At distance 0 the speed is 0.52, and it reaches the 1.15 cap at about distance 394.
        speedFactor = Math.min(1.15f, 0.52f + distance * 0.0016f);
        // Wrapping into [0,1) makes the road stripes scroll continuously.
        stripeOffset = (stripeOffset + speedFactor * sec) % 1f;
        // Distance grows 10 per progress unit, so one second at 0.52 adds 5.2.
        distance += speedFactor * sec * 10f;
        score = (int) distance + bonus;

        // Gravity is 3000 px/s², so a jump launched at 1180 peaks after about 0.39 s at roughly
        // 232 px and lands after about 0.79 s.
        if (jumpOffset > 0 || jumpVelocity > 0) {
            jumpOffset += jumpVelocity * sec;
            jumpVelocity -= 3000f * sec;
            if (jumpOffset <= 0 && jumpVelocity <= 0) {
                jumpOffset = 0;
                jumpVelocity = 0;
            }
        }

        if (slideActive) {
            slideTimer -= dt;
            if (slideTimer <= 0) slideActive = false;
        }

        float targetX = laneX(lane);
        // Closes the fraction min(1, sec×14) of the gap each tick; a 16 ms tick closes about 22%,
        // and ticks of 72 ms or more snap to the lane.
        playerX += (targetX - playerX) * Math.min(1f, sec * 14f);

        spawnTimer += sec;
        // The interval shrinks from 0.98 s to its 0.62 s floor at distance 900.
        float interval = Math.max(0.62f, 0.98f - distance * 0.0004f);
        if (spawnTimer > interval) {
            spawnTimer = 0;
            // New waves start at 1.02, just beyond the horizon.
            spawnObstacles(1.02f);
        }

        for (int i = obstacles.size() - 1; i >= 0; i--) {
            RunnerObstacle o = (RunnerObstacle) obstacles.get(i);
            o.progress -= speedFactor * sec;
            // Obstacles that have scrolled past the player by 0.12 are removed.
            if (o.progress < -0.12f) {
                obstacles.remove(i);
                continue;
            }
            // An obstacle can collide only inside the progress window from -0.02 to 0.06, in the
            // player's current lane, and before it is marked passed.
            if (!o.passed && o.progress <= 0.06f && o.progress >= -0.02f && o.lane == lane) {
                boolean hit = false;
                if (o.kind == 0) {
                    // A kind 0 obstacle hits unless the player is at least dp(34) off the ground.
                    hit = jumpOffset < dp(34);
                } else if (o.kind == 2) {
                    // coins are collected only while the player is low enough to reach them
                    if (jumpOffset < dp(60)) {
                        o.passed = true;
                        bonus += 30;
                        score += 30;
                    }
                } else {
                    // A kind 1 obstacle hits unless a slide is active.
                    hit = !slideActive;
                }
                if (hit) {
                    // Starts a 300 ms shake that drawGame applies while the timer is positive; the
                    // return leaves the remaining obstacles unmoved for this tick.
                    shakeTimer = 300f;
                    endGame();
                    return;
                }
            }
        }
        if (shakeTimer > 0) shakeTimer -= dt;
    }

    @Override
    public boolean onGameTouch(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
            touchDownY = ev.getY();
            return true;
        }
        if (action == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - touchDownX;
            float dy = ev.getY() - touchDownY;
            // A release within dp(20) of the press on both axes is a tap: the left half of the
            // view moves one lane left, the right half one lane right, clamped to 0..2.
            if (Math.abs(dx) < dp(20) && Math.abs(dy) < dp(20)) {
                if (ev.getX() < viewWidth / 2f) {
                    if (lane > 0) lane--;
                } else {
                    if (lane < 2) lane++;
                }
            } else if (Math.abs(dx) > Math.abs(dy)) {
                // For a swipe, the larger axis decides: horizontal swipes change lane, upward
                // swipes jump, and downward swipes slide.
                if (dx > 0) {
                    if (lane < 2) lane++;
                } else {
                    if (lane > 0) lane--;
                }
            } else {
                if (dy < 0) {
                    if (jumpOffset <= 0) {
                        jumpVelocity = 1180f;
                        // The 0.5 offset makes jumpOffset positive at once, so a second upward
                        // swipe before landing is ignored.
                        jumpOffset = 0.5f;
                    }
                } else {
                    slideActive = true;
                    // Each downward swipe restarts a 620 ms slide.
                    slideTimer = 620f;
                }
            }
        }
        return true;
    }

    @Override
    public void drawGame(Canvas canvas) {
        float ox = 0;
        float oy = 0;
        if (shakeTimer > 0) {
            // While shaking, the scene jitters by up to dp(3) on each axis.
            ox = (float) (Math.random() - 0.5) * dp(6);
            oy = (float) (Math.random() - 0.5) * dp(6);
        }
        // The shake translation is undone by restore before the HUD, so the text stays still.
        canvas.save();
        canvas.translate(ox, oy);

        fillPaint.setShader(new LinearGradient(0, 0, 0, groundY,
                0xFF2B1F2E, 0xFF6B4A46, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, viewWidth, groundY, fillPaint);
        // Clearing the shader makes later fills use plain colours.
        fillPaint.setShader(null);

        fillPaint.setColor(0xFF241A22);
        canvas.drawRect(viewWidth * 0.3f, groundY - dp(54), viewWidth * 0.7f, groundY, fillPaint);
        Path roof = new Path();
        roof.moveTo(viewWidth * 0.3f, groundY - dp(54));
        roof.lineTo(viewWidth * 0.5f, groundY - dp(84));
        roof.lineTo(viewWidth * 0.7f, groundY - dp(54));
        roof.close();
        canvas.drawPath(roof, fillPaint);

        fillPaint.setColor(0xFF3B3230);
        Path road = new Path();
        // The road is a trapezoid spanning 1.5 lanes on each side at the bottom, narrowed to 0.16
        // of that width at the horizon.
        road.moveTo(viewWidth / 2f - laneWidth * 1.5f * 0.16f, groundY);
        road.lineTo(viewWidth / 2f + laneWidth * 1.5f * 0.16f, groundY);
        road.lineTo(viewWidth / 2f + laneWidth * 1.5f, viewHeight);
        road.lineTo(viewWidth / 2f - laneWidth * 1.5f, viewHeight);
        road.close();
        canvas.drawPath(road, fillPaint);

        strokePaint.setStrokeWidth(dp(2));
        strokePaint.setColor(0x33FFFFFF);
        // i = -1 and i = 1 draw the two lane dividers at ±0.5 lane; the next loop draws the road
        // edges at ±1.5 lanes.
        for (int i = -1; i <= 1; i += 2) {
            float ln = i * laneWidth * 0.5f;
            canvas.drawLine(viewWidth / 2f + ln * 0.16f, groundY, viewWidth / 2f + ln, viewHeight, strokePaint);
        }
        strokePaint.setColor(0x66FB7299);
        strokePaint.setStrokeWidth(dp(2.4f));
        for (int i = -1; i <= 1; i += 2) {
            float ln = i * laneWidth * 1.5f;
            canvas.drawLine(viewWidth / 2f + ln * 0.16f, groundY, viewWidth / 2f + ln, viewHeight, strokePaint);
        }

        for (int i = 0; i < 9; i++) {
            float prog = (i / 9f + stripeOffset) % 1f;
            if (prog < 0.001f) continue;
            // perspective: farther (larger progress) means smaller and closer to the horizon
            float scale = 1f / (1f + prog * 5.2f);
            // Progress 0 places y at roadY + dp(40), and larger progress pulls it toward groundY;
            // at progress 1 the scale is about 0.16.
            float y = groundY + (roadY + dp(40) - groundY) * scale;
            // Stripe alpha is 40 near the player and fades to 0 toward the horizon.
            int a = (int) ((1f - prog) * 40);
            fillPaint.setColor((a << 24) | 0xFFFFFF);
            canvas.drawRect(viewWidth / 2f - laneWidth * 1.5f * scale, y,
                    viewWidth / 2f + laneWidth * 1.5f * scale, y + dp(2) * scale * 2, fillPaint);
        }

        for (int i = obstacles.size() - 1; i >= 0; i--) {
            RunnerObstacle o = (RunnerObstacle) obstacles.get(i);
            // Only obstacles with progress in (0.005, 1.05] are drawn, which includes freshly
            // spawned waves at 1.02.
            if (o.progress <= 0.005f || o.progress > 1.05f) continue;
            float prog = o.progress;
            float scale = 1f / (1f + prog * 5.2f);
            // Obstacles use the same scale as the stripes, so the lane offset narrows toward the
            // horizon.
            float x = viewWidth / 2f + laneX(o.lane) * scale;
            float y = groundY + (roadY + dp(40) - groundY) * scale;
            float w = laneWidth * 0.62f * scale;
            float h = dp(38) * scale * 2.2f;
            if (o.kind == 2) {
                // Collected coins stay in the list until they scroll off, but they are no longer
                // drawn.
                if (!o.passed) {
                    float r = dp(9) * scale * 2;
                    fillPaint.setColor(0x66FFD54F);
                    canvas.drawCircle(x, y - h * 0.55f, r * 1.5f, fillPaint);
                    fillPaint.setColor(0xFFFFD54F);
                    canvas.drawCircle(x, y - h * 0.55f, r, fillPaint);
                    fillPaint.setColor(0xFFFFF59D);
                    canvas.drawCircle(x - r * 0.3f, y - h * 0.55f - r * 0.3f, r * 0.35f, fillPaint);
                }
            } else if (o.kind == 0) {
                float wBar = w * 0.5f;
                float st = dp(2) * scale;
                int col = 0xFF6D5B4E;
                drawRoundRect(canvas, x - wBar, y - h * 0.55f, x + wBar, y + h * 0.1f,
                        col, st);
                drawRoundRectStroke(canvas, x - wBar, y - h * 0.55f, x + wBar, y + h * 0.1f,
                        0x66FFFFFF, dp(2) * scale, dp(1.2f));
            } else {
                // Kind 1 is drawn raised from y − 1.9h down to y − 0.55h, leaving a gap at ground
                // level.
                float top = y - h * 1.9f;
                drawRoundRect(canvas, x - w / 2, top, x + w / 2, y - h * 0.55f,
                        0xFF8D6E63, dp(2) * scale);
                strokePaint.setColor(0x88FFFFFF);
                float midY = (top + y - h * 0.55f) / 2f;
                strokePaint.setStrokeWidth(dp(1) * Math.max(0.4f, scale));
                canvas.drawLine(x - w / 2, midY, x + w / 2, midY, strokePaint);
            }
        }

        float sx = viewWidth / 2f + playerX;
        // The body rises with jumpOffset, while the shadow stays on roadY and shrinks by up to 45%
        // with height.
        float sy = roadY - jumpOffset;
        float sh = dp(46);
        // Sliding shortens the body from dp(46) to dp(22).
        if (slideActive) sh = dp(22);
        float shScale = 1f - Math.min(0.45f, jumpOffset / (dp(120) + 1f));
        fillPaint.setColor(0x44000000);
        canvas.drawOval(sx - dp(16) * shScale, roadY - dp(4),
                sx + dp(16) * shScale, roadY + dp(6), fillPaint);

        int bodyW = dp(18);
        int bodyH = (int) Math.max(6, sh);
        Bitmap body = ShapeBitmaps.createRoundRectBitmap(0xFF29B6F6, Math.max(4, bodyW), bodyH);
        ShapeBitmaps.drawBitmapCentered(canvas, body, sx, sy - sh / 2f + dp(5), bodyW, sh);
        Bitmap head = ShapeBitmaps.createCircleBitmap(0xFFF5CBA7, Math.max(4, dp(16)));
        ShapeBitmaps.drawBitmapCentered(canvas, head, sx, sy - sh + dp(4), dp(16), dp(16));
        fillPaint.setColor(0xFFFB7299);
        rectBounds.set(sx - dp(12), sy - sh + dp(16), sx - dp(4), sy - sh + dp(30));
        canvas.drawRoundRect(rectBounds, dp(3), dp(3), fillPaint);

        canvas.restore();

        drawText(canvas, "距离 " + (int) distance + " m", dp(58), dp(32), 12, 0xE6FFFFFF, Paint.Align.LEFT);
        // Speed is shown as a multiple of the 0.52 base, so the 1.15 cap reads 2.2×.
        drawText(canvas, "速度 " + String.format("%.1f", speedFactor / 0.52f) + "×", dp(58), dp(50), 10, 0x99FFFFFF, Paint.Align.LEFT);
        drawToast(canvas, "左右滑换道 · 上滑跳 · 下滑滑铲");
    }
}
