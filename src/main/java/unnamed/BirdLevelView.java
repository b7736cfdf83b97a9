/*
 * Runs a slingshot level from drag through flight to scoring. The player drags the bird around an
 * anchor and releases, which sets its launch velocity. Each frame `onScoreUpdate` advances
 * particles and timers and, only while `launched` is set, steps the bird at a fixed time step. It
 * tests ground, block and pig collisions, moves the camera and decides when the shot ends.
 * `finishLaunch` then rearms the bird, advances the level or ends the game. `drawGame` reads the
 * same fields to paint the world, with shake applied only between its save and restore.
 * `resetGame` derives every position from `viewWidth` and `viewHeight`, so it must run once the
 * view has a size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Random;

/**
 * 弹弓拖拽发射 + 砖块、猪碰撞。
 *
 * 维护点：
 * 1. 小鸟物理按固定时间步推进。
 * 2. 弹弓拖拽松手再发射。
 * 3. 弹弓、砖块、猪、背景都是程序化绘制。
 */
public class BirdLevelView extends BaseGameView {

    public static final int STATE_IDLE = 0;
    public static final int STATE_FLYING = 1;

    /**
     * Gravity in dp per second squared, positive because screen y grows downward; the constructor
     * multiplies it by density into `scaledGravity`.
     */
    public static final float GRAVITY = 1100f;
    /**
     * Applied per second: `stepPhysics` multiplies both velocity parts by 1 - 0.16 * dt, which is
     * about 0.99933 per 1/240 s step.
     */
    public static final float AIR_DRAG = 0.16f;
    /**
     * Largest pull from the anchor in dp, scaled by density into `maxPullRadius`.
     */
    public static final float MAX_PULL_DISTANCE = 130f;
    /**
     * Launch speed scale. `computeLaunchVelocity` uses power = 8.3 * pull * (0.72 + ratio * 0.34),
     * so a full 130 px pull at density 1 gives 8.3 * 130 * 1.06 ≈ 1144 px/s.
     */
    public static final float PULL_STRENGTH = 8.3f;
    /**
     * Flight and the trajectory preview both integrate with this step, so the dots follow the real
     * path until something is hit.
     */
    public static final float PHYSICS_STEP = 1f / 240f;
    public static final int MAX_STEPS_PER_FRAME = 24;

    // 弹弓锚点、地面与物理参数。
    public float slingX, slingY;
    /**
     * Top of the ground in pixels, set to 82% of the view height; the bird, pigs, towers and
     * particles all rest on it.
     */
    public float groundY;
    public float scaledGravity;
    public float maxPullRadius;

    // 小鸟。
    public float birdX, birdY;
    /**
     * Pixels per second; negative y velocity moves the bird up.
     */
    public float birdVelX, birdVelY;
    public float birdRadius;
    /**
     * Degrees, eased toward the velocity heading during flight and drawn as the canvas rotation in
     * `drawBird`.
     */
    public float birdAngle;
    public boolean dragging;
    /**
     * True from a real release until `finishLaunch`. It gates the physics block in `onScoreUpdate`
     * and hides the rubber bands.
     */
    public boolean launched;
    /**
     * Set after a slow hit or when the bird stops rolling on the ground. From then on
     * `settleTimer` counts milliseconds, and past 620 ms the shot ends.
     */
    public boolean settling;
    public float settleTimer;
    public float flightTime;
    /**
     * Seconds of frame time not yet consumed by fixed physics steps.
     */
    public float physicsAccumulator;

    public float touchX, touchY;
    public int birdsLeft;
    public int level;
    /**
     * Milliseconds left on the combo banner; when it runs out `comboCount` returns to 0.
     */
    public float comboTimer;
    public String comboText = "";
    public int comboCount;
    /**
     * Horizontal follow offset. `drawGame` shifts the sun, clouds and hills by fractions of it for
     * parallax.
     */
    public float cameraX;
    /**
     * Level width, 1.9 times the view width. The camera stops at `maxScrollX - viewWidth`, and a
     * bird more than 120 dp beyond it ends the shot.
     */
    public float maxScrollX;
    /**
     * Shake size in pixels. It decays by 0.06 per millisecond, and `drawGame` offsets the world by
     * up to half of it in each axis.
     */
    public float shakeAmount;

    /**
     * Destroyed blocks are removed. `collideBird` walks this list backward so `remove(i)` never
     * skips an entry.
     */
    public final ArrayList<Block> blocks = new ArrayList<Block>();
    /**
     * Dead pigs stay in the list. Their `dead` flag and `deadProgress` drive the fade, and
     * `finishLaunch` scans the list for survivors.
     */
    public final ArrayList<Pig> pigs = new ArrayList<Pig>();
    /**
     * Entries with `visible` set are drawn as rising text, the others as falling dots. `textSize`
     * counts down the remaining life in milliseconds and `originalTextSize` holds its start.
     */
    public final ArrayList<Danmaku> particles = new ArrayList<Danmaku>();
    public final Random random = new Random();

    /**
     * Gravity and pull radius are scaled once here, using `density` as it stands after
     * `super(context)`.
     */
    public BirdLevelView(Context context) {
        super(context);
        keySuffix = "bird";
        label = "愤怒的小鸟";
        scaledGravity = GRAVITY * density;
        maxPullRadius = MAX_PULL_DISTANCE * density;
    }

    /**
     * Order matters. `groundY` must exist before `buildLevel` stacks towers on it, and the anchor
     * must exist before `resetBird` puts the bird there. For example, at viewHeight 1000 the
     * ground sits at 820 and the anchor 104 dp above it. The 8 birds set here are replaced by
     * `buildLevel` with 8 + level, which is 9.
     */
    @Override public void resetGame() {
        // slingY 是弹弓锚点，位于地面上方。
        groundY = viewHeight * 0.82f;
        slingX = viewWidth * 0.16f;
        slingY = groundY - dp(104);
        birdRadius = dp(11);
        birdsLeft = 8;
        level = 1;
        score = 0;
        cameraX = 0;
        comboCount = 0;
        buildLevel();
        resetBird();
    }

    /**
     * Per-frame update with `dt` in milliseconds. Cosmetic timers always advance; the bird moves
     * only while `launched`.
     */
    @Override public void onScoreUpdate(int dt) {
        float dtSeconds = dt / 1000f;

        // Walks backward so removing an expired particle does not skip the next one.
        for (int i = particles.size() - 1; i >= 0; i--) {
            Danmaku p = particles.get(i);
            p.textSize -= dt;
            if (p.textSize <= 0) {
                particles.remove(i);
                continue;
            }
            // Dots fly ballistically at 55% gravity, using `width` and `height` as x and y
            // velocity. On touching the ground they keep 32% of vertical speed, reversed, and 70%
            // of horizontal speed; for example, 200 px/s downward becomes 64 px/s upward.
            if (!p.visible) {
                p.height += scaledGravity * 0.55f * dtSeconds;
                p.x += p.width * dtSeconds;
                p.y += p.height * dtSeconds;
                if (p.y > groundY) {
                    p.y = groundY;
                    p.height *= -0.32f;
                    p.width *= 0.7f;
                }
                continue;
            }
            // Text particles drift upward at 28 dp/s with no gravity.
            p.y -= dp(28) * dtSeconds;
        }

        // 砖块受击抖动计时，这里只推进状态，渲染阶段再读。
        for (Block block : blocks) {
            // Clamped at 0 so the `> 0` test in `drawGame` stops the block's wobble exactly when
            // the timer ends.
            if (block.flashTimer > 0) {
                block.flashTimer -= dt;
                if (block.flashTimer < 0) block.flashTimer = 0;
            }
        }

        for (Pig pig : pigs) {
            // Phase grows by 0.004 rad per millisecond, about 4 rad/s, and feeds the sine bob in
            // `drawPig`.
            pig.wobble += 0.004f * dt;
            if (pig.dead && pig.deadProgress < 1f) {
                // A dead pig finishes fading in 320 ms; from then on `drawGame` skips it.
                pig.deadProgress += dt / 320f;
            }
        }

        if (comboTimer > 0) {
            comboTimer -= dt;
            // The count resets only after a timer started by `updateCombo` runs out. A single kill
            // leaves it at 1 with no timer, so it can still chain with a much later kill.
            if (comboTimer <= 0) comboCount = 0;
        }

        if (shakeAmount > 0) {
            // The decay is in raw pixels per millisecond, so a 6 px shake is gone after 100 ms.
            shakeAmount = Math.max(0, shakeAmount - 0.06f * dt);
        }

        // 飞行中才做物理；空闲/拖拽时只渲染轨迹和弹弓。
        if (!launched) return;

        // Seconds since release; a flight past 12 s is ended below.
        flightTime += dtSeconds;
        boolean hitSomething = false;

        // Fixed-step accumulator. A 16 ms frame gives 0.016 / 0.004167 ≈ 3.84, so it runs 3 steps
        // and carries about 0.0035 s forward.
        physicsAccumulator += dtSeconds;
        int steps = 0;
        while (physicsAccumulator >= PHYSICS_STEP && steps < MAX_STEPS_PER_FRAME) {
            physicsAccumulator -= PHYSICS_STEP;
            steps++;

            float prevX = birdX;
            float prevY = birdY;
            // Packs the bird as {x, y, vx, vy}, the layout `stepPhysics` shares with
            // `drawTrajectory`.
            float[] state = new float[]{birdX, birdY, birdVelX, birdVelY};
            stepPhysics(state, PHYSICS_STEP);
            birdX = state[0];
            birdY = state[1];
            birdVelX = state[2];
            birdVelY = state[3];

            // Ground is tested first, and the `||` short-circuit skips the block and pig test on
            // that step. Breaking stops further steps this frame, so the velocity set by a
            // collision is integrated starting next frame.
            if (handleGroundCollision() || collideBird(prevX, prevY)) {
                hitSomething = true;
                break;
            }
        }
        // Drops a backlog larger than one step, after a long frame or a collision break, so the
        // simulation slows down instead of catching up in bursts.
        if (physicsAccumulator > PHYSICS_STEP) physicsAccumulator = 0f;

        float speed = (float) Math.hypot(birdVelX, birdVelY);
        // Turns only above 12 dp/s, so a resting bird keeps its last angle instead of following
        // tiny leftover velocities.
        if (speed > dp(12)) {
            float target = (float) Math.toDegrees(Math.atan2(birdVelY, birdVelX));
            // Wraps the difference to the shorter turn. For example, angle 170 and target -170
            // give -340, which becomes +20.
            float delta = target - birdAngle;
            while (delta > 180f) delta -= 360f;
            while (delta < -180f) delta += 360f;
            // Closes a fraction 9 * dt of the gap, about 14% per 16 ms frame, capped at all of it
            // on long frames.
            birdAngle += delta * Math.min(1f, 9f * dtSeconds);
        }

        // Aims to keep the bird at 42% of the view width. The camera only moves forward here and
        // never backs up during a flight.
        float targetCamera = birdX - viewWidth * 0.42f;
        if (targetCamera > cameraX) {
            cameraX += (targetCamera - cameraX) * Math.min(1f, dtSeconds * 4.5f);
        }
        if (cameraX > maxScrollX - viewWidth) cameraX = maxScrollX - viewWidth;
        if (cameraX < 0) cameraX = 0;

        // Leaving the level sideways or falling 160 dp below the view ends the shot at once.
        boolean finished = birdX > maxScrollX + dp(120) || birdX < -dp(120) || birdY > viewHeight + dp(160);
        if (!finished) {
            // Settling takes priority over the 12 s limit. A slow hit starts settling only on a
            // frame where something was touched, and the 620 ms count uses frame milliseconds.
            if (settling) {
                settleTimer += dt;
                if (settleTimer > 620f) finished = true;
            } else if (flightTime > 12f) {
                finished = true;
            } else if (hitSomething && speed < dp(24)) {
                settling = true;
            }
        }

        if (finished) finishLaunch();
    }

    /**
     * Consumes every touch event by always returning true.
     */
    @Override public boolean onGameTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No new grab while a bird is in flight.
                if (launched) return true;
                float dx = x - birdX;
                float dy = y - birdY;
                // Grab area is 52 dp around the bird, much larger than its 11 dp body.
                float grabRadius = dp(52);
                if (dx * dx + dy * dy < grabRadius * grabRadius) {
                    dragging = true;
                    touchX = birdX;
                    touchY = birdY;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return true;
                // The pull is measured from the anchor and clamped to the pull circle before `px`
                // is clipped to zero or less, so the bird never sits right of the anchor and
                // launches never aim left. For example, a touch 40 dp right of and 50 dp below the
                // anchor puts the bird straight below it.
                float px = x - slingX;
                float py = y - slingY;
                float len = (float) Math.hypot(px, py);
                if (len > maxPullRadius) {
                    px = px / len * maxPullRadius;
                    py = py / len * maxPullRadius;
                }
                if (px > 0) px = 0;
                birdX = slingX + px;
                birdY = slingY + py;
                touchX = birdX;
                touchY = birdY;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled exactly like a release.
                if (dragging) {
                    dragging = false;
                    float dragX = birdX - slingX;
                    float dragY = birdY - slingY;
                    // Pulls shorter than 10 dp snap back without launching or spending a bird.
                    if (Math.hypot(dragX, dragY) < dp(10)) {
                        birdX = slingX;
                        birdY = slingY;
                    } else {
                        float[] launchVelocity = new float[2];
                        computeLaunchVelocity(dragX, dragY, launchVelocity);
                        birdVelX = launchVelocity[0];
                        birdVelY = launchVelocity[1];
                        launched = true;
                        flightTime = 0;
                        settleTimer = 0;
                        settling = false;
                        // Clears time left over from an earlier flight so it does not run on the
                        // new one.
                        physicsAccumulator = 0f;
                        // Starts the drawn angle on the launch heading instead of easing from the
                        // old one.
                        birdAngle = (float) Math.toDegrees(Math.atan2(birdVelY, birdVelX));
                    }
                }
                return true;
        }
        return true;
    }

    /**
     * Rebuilds the level around `baseX`, 62% of the view width, and reads `groundY` and
     * `viewWidth`. The bottom tier has two 96 dp posts 112 dp apart under a plank reaching 9 dp
     * past each outer edge. `storyCount` is 2 for levels 1 and 2 and 3 from level 3 on, so one or
     * two shorter tiers go on top. From level 3 the first upper tier is kind 1.
     */
    public void buildLevel() {
        blocks.clear();
        pigs.clear();
        particles.clear();
        // 关卡宽度：镜头最多滚到 maxScrollX - viewWidth。
        maxScrollX = viewWidth * 1.9f;
        float baseX = viewWidth * 0.62f;
        float blockW = dp(17);
        float floorH = dp(14);
        float tower1H = dp(96);
        int storyCount = Math.min(3, 1 + (level + 1) / 2);
        // `currentY` tracks the top of the stack so far and moves upward as tiers are added.
        float currentY = groundY - tower1H;

        blocks.add(new Block(baseX, currentY, blockW, tower1H, 0));
        blocks.add(new Block(baseX + dp(112), currentY, blockW, tower1H, 0));
        blocks.add(new Block(baseX - dp(9), currentY - floorH, dp(112) + blockW + dp(18), floorH, 0));

        currentY -= floorH;
        // Upper posts are 70% as tall as the ground posts.
        float towerH = tower1H * 0.7f;
        for (int story = 0; story < storyCount - 1; story++) {
            currentY -= towerH;
            float leftX = baseX + dp(20);
            float rightX = baseX + dp(78);
            int kind = (story == 0 && level >= 3) ? 1 : 0;
            blocks.add(new Block(leftX, currentY, blockW, towerH, kind));
            blocks.add(new Block(rightX, currentY, blockW, towerH, kind));
            currentY -= floorH;
            blocks.add(new Block(leftX - dp(9), currentY, rightX - leftX + blockW + dp(18), floorH, kind));
        }

        // The first pig sits on the ground between the posts and the second on the top plank.
        // Extra pigs join from levels 2 and 4.
        pigs.add(new Pig(this, baseX + dp(56), groundY - dp(17), dp(15)));
        pigs.add(new Pig(this, baseX + dp(48), currentY - dp(16), dp(15)));
        if (level >= 2) pigs.add(new Pig(this, baseX + dp(86), currentY - dp(15), dp(14)));
        if (level >= 4) pigs.add(new Pig(this, baseX + dp(56), currentY - dp(44), dp(13)));

        // Each level refills the birds to 8 + level, for example 10 on level 2.
        birdsLeft = 8 + level;
    }

    /**
     * Layers are painted back to front: sky, sun, clouds, hills, ground, then the world objects
     * under the shake offset. The labels come after the restore so the text never shakes.
     */
    @Override public void drawGame(Canvas canvas) {
        // `fillPaint` is shared, so each gradient is cleared right after use; otherwise later
        // solid fills would still paint the gradient.
        fillPaint.setShader(new LinearGradient(0, 0, 0, groundY,
                0xFF87CEEB, 0xFFDCEFF7, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, viewWidth, groundY, fillPaint);
        fillPaint.setShader(null);

        // The sun moves at 6% of the camera offset, slower than the clouds at 10 to 24% and the
        // hills at 10 to 20%.
        float sunX = viewWidth * 0.82f - cameraX * 0.06f;
        float sunY = dp(74);
        fillPaint.setShader(new RadialGradient(sunX, sunY, dp(120), 0x66FFF6C4, 0x00FFF6C4, Shader.TileMode.CLAMP));
        canvas.drawCircle(sunX, sunY, dp(120), fillPaint);
        fillPaint.setShader(null);
        fillPaint.setColor(0xFFFFF3B0);
        canvas.drawCircle(sunX, sunY, dp(26), fillPaint);

        // 云和山随 cameraX 做视差移动。
        drawCloud(canvas, viewWidth * 0.20f - cameraX * 0.10f, dp(66), dp(34), 0xCCFFFFFF);
        drawCloud(canvas, viewWidth * 0.55f - cameraX * 0.16f, dp(44), dp(26), 0x99FFFFFF);
        drawCloud(canvas, viewWidth * 0.86f - cameraX * 0.24f, dp(96), dp(40), 0xB3FFFFFF);

        fillPaint.setColor(0xFF8FA9C4);
        canvas.drawCircle(viewWidth * 0.18f - cameraX * 0.10f, groundY + dp(12), viewWidth * 0.30f, fillPaint);
        canvas.drawCircle(viewWidth * 0.66f - cameraX * 0.13f, groundY + dp(18), viewWidth * 0.34f, fillPaint);
        fillPaint.setColor(0xFF6F8CA8);
        canvas.drawCircle(viewWidth * 0.42f - cameraX * 0.18f, groundY + dp(26), viewWidth * 0.26f, fillPaint);
        canvas.drawCircle(viewWidth * 0.92f - cameraX * 0.20f, groundY + dp(30), viewWidth * 0.28f, fillPaint);

        fillPaint.setShader(new LinearGradient(0, groundY, 0, viewHeight,
                0xFF7CB342, 0xFF33691E, Shader.TileMode.CLAMP));
        canvas.drawRect(0, groundY, viewWidth, viewHeight, fillPaint);
        fillPaint.setShader(null);
        fillPaint.setColor(0xFF8BC34A);
        canvas.drawRect(0, groundY, viewWidth, groundY + dp(9), fillPaint);
        fillPaint.setColor(0xFF689F38);
        canvas.drawRect(0, groundY + dp(9), viewWidth, groundY + dp(13), fillPaint);
        strokePaint.setStrokeWidth(dp(1.6f));
        strokePaint.setColor(0x4AFFFFFF);
        // Blade positions and heights come from the index, so the grass does not move between
        // frames. `Math.max(1, ...)` keeps the divisor at least 1 while the width is still 0.
        for (int i = 0; i < 34; i++) {
            float gx = (i * 97) % Math.max(1, viewWidth);
            float gh = dp(4) + (i * 37) % dp(7);
            canvas.drawLine(gx, groundY + dp(2), gx + dp(2.5f), groundY + dp(2) - gh, strokePaint);
        }

        int saveCount = canvas.save();
        if (shakeAmount > 0.1f) {
            // Random offset in the range ±shakeAmount / 2 on each axis, new every frame.
            canvas.translate((random.nextFloat() - 0.5f) * shakeAmount,
                    (random.nextFloat() - 0.5f) * shakeAmount);
        }

        drawSlingshot(canvas);

        // 受击后按计时器做正弦抖动。
        for (Block block : blocks) {
            // The sine of the remaining milliseconds times 0.08 with a 2.2 dp amplitude. Over the
            // 220 ms timer the phase runs 17.6 rad, about 2.8 shakes.
            float flashOffset = block.flashTimer > 0 ? (float) Math.sin(block.flashTimer * 0.08f) * dp(2.2f) : 0;
            drawBlock(canvas, block, flashOffset, 0);
        }

        for (Pig pig : pigs) {
            // Dead pigs stay listed but are no longer drawn once the fade completes.
            if (pig.dead && pig.deadProgress >= 1f) continue;
            drawPig(canvas, pig);
        }

        // 小鸟未发射时，橡皮筋从弹弓连到小鸟位置。
        if (!launched) {
            // Front bands use anchors 16 dp from the post and are painted over the blocks and
            // pigs. The back bands come from `drawSlingshot`, painted earlier.
            float band1X = slingX - dp(16);
            float band1Y = slingY + dp(16);
            float band2X = slingX + dp(16);
            float band2Y = slingY + dp(16);
            strokePaint.setStrokeWidth(dp(5));
            strokePaint.setColor(0xFF4E342E);
            canvas.drawLine(band1X, band1Y, birdX, birdY, strokePaint);
            canvas.drawLine(band2X, band2Y, birdX, birdY, strokePaint);
            strokePaint.setStrokeWidth(dp(1.6f));
            strokePaint.setColor(0x66FFFFFF);
            canvas.drawLine(band1X, band1Y - dp(1), birdX, birdY - dp(1), strokePaint);
        }

        // The preview appears only while the bird is held.
        if (dragging) drawTrajectory(canvas);
        drawBird(canvas);

        for (Danmaku p : particles) {
            float lifeRatio = p.textSize / p.originalTextSize;
            if (p.visible) {
                // Text stays fully opaque until its life ratio falls below 1 / 1.4 ≈ 0.71, then
                // fades linearly.
                int alpha = (int) (Math.min(1f, lifeRatio * 1.4f) * 255);
                int color = (alpha << 24) | (p.color & 0x00FFFFFF);
                drawTextWithShadow(canvas, p.text, p.x, p.y, 13, color, Paint.Align.CENTER);
            } else {
                // Dots fade linearly with life and shrink from full radius, stored in `speed`, to
                // 40% of it.
                fillPaint.setColor(((int) (255 * lifeRatio) << 24) | (p.color & 0x00FFFFFF));
                canvas.drawCircle(p.x, p.y, p.speed * (0.4f + lifeRatio * 0.6f), fillPaint);
            }
        }

        canvas.restoreToCount(saveCount);
        drawTextWithShadow(canvas, "第 " + level + " 关", dp(14), dp(26), 14, 0xFFFFFFFF, Paint.Align.LEFT);
        drawText(canvas, "小鸟 " + birdsLeft + " 只", dp(14), dp(44), 11, 0xEEFFFFFF, Paint.Align.LEFT);
        if (comboTimer > 0 && comboCount >= 2) {
            drawTextWithShadow(canvas, comboText, viewWidth / 2f, dp(88), 17, 0xFFFFD54F, Paint.Align.CENTER);
        }
        // The hint shows whenever no bird is in flight, including during a drag.
        if (!launched) drawToast(canvas, "按住小鸟往后拖，松手发射");
    }

    // ════════════════════════ 粒子与回合  ════════════════════════

    /** 碰撞后在命中点生成破碎粒子，数量随撞击速度增加。 */
    public void spawnDebris(float x, float y, float speed) {
        // Adds 5 debris pieces plus one per 120 dp/s of impact, up to 6 more. For example, 600
        // dp/s gives 10 pieces plus 3 dust puffs.
        int count = 5 + (int) Math.min(6f, speed / dp(120));
        for (int i = 0; i < count; i++) {
            float angle = random.nextFloat() * (float) Math.PI * 2;
            float force = dp(60) + random.nextFloat() * dp(190);
            int color = random.nextBoolean() ? 0xFF9C6B43 : 0xFF7B5230;
            // Pieces fly in random directions at 60 to 250 dp/s, with an extra 120 dp/s upward
            // kick.
            particles.add(new Danmaku(x, y, (float) Math.cos(angle) * force, (float) Math.sin(angle) * force - dp(120),
                    420 + random.nextInt(340), color, dp(2.2f) + random.nextFloat() * dp(3)));
        }
        spawnDust(x, y, 3);
    }

    public void spawnDust(float x, float y, int count) {
        for (int i = 0; i < count; i++) {
            float angle = random.nextFloat() * (float) Math.PI * 2;
            // Dust spreads at 46 dp/s with a 26 dp/s upward bias in a faint white.
            particles.add(new Danmaku(x, y, (float) Math.cos(angle) * dp(46), (float) Math.sin(angle) * dp(46) - dp(26),
                    300 + random.nextInt(240), 0x33FFFFFF, dp(3) + random.nextFloat() * dp(4)));
        }
    }

    /**
     * Sets the banner only from the second chained kill on. The "+N" value, for example +45 for 3
     * kills, is shown only as text and is not added to `score` here.
     */
    public void updateCombo() {
        if (comboCount >= 2) {
            comboTimer = 1100;
            comboText = comboCount + " 连击！+" + (comboCount * 15);
        }
    }

    /**
     * Ends a shot and always spends one bird, even when the shot cleared the level. Clearing takes
     * priority, so the last bird can still win the level. Otherwise running out ends the game, and
     * any remaining bird is rearmed.
     */
    public void finishLaunch() {
        settleTimer = 0f;
        launched = false;
        dragging = false;
        settling = false;
        birdsLeft--;
        boolean pigsRemain = false;
        for (Pig pig : pigs) {
            if (!pig.dead) {
                pigsRemain = true;
                break;
            }
        }
        if (!pigsRemain) {
            checkLevelCleared();
            return;
        }
        if (birdsLeft <= 0) endGame();
        else resetBird();
    }

    /**
     * Returns the bird to the anchor at rest. It leaves `cameraX` alone, so the view stays where
     * the last flight left it until a level change.
     */
    public void resetBird() {
        birdX = slingX;
        birdY = slingY;
        birdVelX = 0;
        birdVelY = 0;
        launched = false;
        dragging = false;
        settling = false;
        settleTimer = 0;
        birdAngle = 0;
    }

    /**
     * Returns early while any pig lives. The bonus counts birds left after the spend, so 5
     * remaining birds give 300 + 400 = 700. `level` is raised before `buildLevel` so the new
     * layout and bird count use it.
     */
    public void checkLevelCleared() {
        for (Pig pig : pigs) if (!pig.dead) return;
        score += 300 + birdsLeft * 80;
        level++;
        buildLevel();
        resetBird();
        cameraX = 0;
        comboCount = 0;
    }

    // ════════════════════════ 碰撞与粒子  ════════════════════════

    /**
     * 小鸟与方块、猪的碰撞测试。
     *
     * 方块沿上一步到当前位置的线段采样，按小鸟半径外扩；猪按最近点与小鸟半径比较。
     */
    public boolean collideBird(float prevX, float prevY) {
        float impactSpeed = (float) Math.hypot(birdVelX, birdVelY);
        for (int i = blocks.size() - 1; i >= 0; i--) {
            Block block = blocks.get(i);
            if (block.destroyed) continue;
            if (lineHitsBox(prevX, prevY, birdX, birdY, birdRadius,
                    block.x, block.y, block.width, block.height)) {
                // Below 70 dp/s the bird only slows and does no damage. Above it the block loses a
                // hit and the bird rebounds, so (600, 200) px/s becomes (-204, -60).
                if (impactSpeed > dp(70)) {
                    block.hits--;
                    block.flash = 1f;
                    block.flashTimer = 220f;
                    // Each damaging hit adds 2.5 dp of shake, capped at 6 dp.
                    shakeAmount = Math.min(dp(6), shakeAmount + dp(2.5f));
                    spawnDebris(block.x + block.width / 2f, block.y + block.height / 2f, impactSpeed);
                    if (block.hits <= 0) {
                        block.destroyed = true;
                        blocks.remove(i);
                        // Kind 1 blocks score 30, the others 20.
                        score += block.kind == 1 ? 30 : 20;
                        comboCount++;
                        updateCombo();
                    }
                    birdX = prevX;
                    birdY = prevY;
                    birdVelX *= -0.34f;
                    birdVelY = -birdVelY * 0.30f;
                } else {
                    birdVelX *= 0.55f;
                    birdVelY *= 0.35f;
                }
                return true;
            }
        }

        for (Pig pig : pigs) {
            if (pig.dead) continue;
            // Clamps the bird center onto a square of half-size `radius` around the pig and counts
            // a hit when that nearest point lies within the bird's radius. Only the current
            // position is tested, not the swept path.
            float nearestX = Math.max(pig.x - pig.radius, Math.min(birdX, pig.x + pig.radius));
            float nearestY = Math.max(pig.y - pig.radius, Math.min(birdY, pig.y + pig.radius));
            float dx = birdX - nearestX;
            float dy = birdY - nearestY;
            if (dx * dx + dy * dy <= birdRadius * birdRadius) {
                // Every contact costs exactly one hit point, whatever the speed.
                pig.hp -= 1f;
                shakeAmount = Math.min(dp(7), shakeAmount + dp(3.5f));
                if (pig.hp <= 0f) {
                    pig.dead = true;
                    score += 120;
                    comboCount++;
                    updateCombo();
                    spawnParticles(pig.x, pig.y, 0xFF7CB342, 12);
                    // A killing hit keeps 42% of the bird's velocity, a non-killing hit 50%, and
                    // both keep the direction.
                    birdVelX *= 0.42f;
                    birdVelY *= 0.42f;
                } else {
                    birdVelX *= 0.50f;
                    birdVelY *= 0.50f;
                    spawnParticles(pig.x, pig.y, 0xFFFF7043, 6);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Tests 7 evenly spaced points on the segment, t = 0, 1/6, …, 1, against the box grown by
     * `pad` on every side. At 1200 px/s one 1/240 s step moves 5 px, so the samples are under 1 px
     * apart.
     */
    public static boolean lineHitsBox(float ax, float ay, float bx, float by, float pad,
                                      float left, float top, float width, float height) {
        float minX = left - pad, minY = top - pad;
        float maxX = left + width + pad, maxY = top + height + pad;
        for (int i = 0; i <= 6; i++) {
            float t = i / 6f;
            float px = ax + (bx - ax) * t;
            float py = ay + (by - ay) * t;
            if (px >= minX && px <= maxX && py >= minY && py <= maxY) return true;
        }
        return false;
    }

    /**
     * Particles fan out at evenly spaced angles with random speeds of 90 to 210 dp/s and a 70 dp/s
     * upward bias.
     */
    public void spawnParticles(float x, float y, int color, int count) {
        for (int i = 0; i < count; i++) {
            float speed = dp(90) + random.nextInt((int) dp(120));
            double angle = (float) i / count * (float) Math.PI * 2f;
            particles.add(new Danmaku(x, y,
                    (float) Math.cos(angle) * speed,
                    (float) Math.sin(angle) * speed - dp(70),
                    400 + random.nextInt(300), color, dp(2.6f) + random.nextFloat() * dp(3.4f)));
        }
    }

    // ════════════════════════ 小鸟与绘制  ════════════════════════

    public void computeLaunchVelocity(float dragX, float dragY, float[] out) {
        float pull = (float) Math.hypot(dragX, dragY);
        if (pull > maxPullRadius) {
            dragX = dragX / pull * maxPullRadius;
            dragY = dragY / pull * maxPullRadius;
            pull = maxPullRadius;
        }
        if (pull < 0.001f) {
            out[0] = 0f;
            out[1] = 0f;
            return;
        }

        // velY为负是向上，因此发射速度方向取 -drag。
        float pullRatio = pull / maxPullRadius;
        float power = PULL_STRENGTH * pull * (0.72f + pullRatio * 0.34f);
        out[0] = -dragX / pull * power;
        out[1] = -dragY / pull * power;
    }

    /** 发射轨迹用同一套物理采样，落地处画出落点标记。 */
    public void drawTrajectory(Canvas canvas) {
        float dragX = birdX - slingX;
        float dragY = birdY - slingY;
        float[] launchVelocity = new float[2];
        computeLaunchVelocity(dragX, dragY, launchVelocity);
        float[] state = new float[]{birdX, birdY, launchVelocity[0], launchVelocity[1]};
        int points = 52;
        for (int i = 1; i <= points; i++) {
            for (int step = 0; step < 4; step++) stepPhysics(state, PHYSICS_STEP);
            float px = state[0], py = state[1];
            // The path counts as landed once the bird center is within 0.4 radius of the ground.
            if (py > groundY - birdRadius * 0.4f) {
                fillPaint.setColor(0xAAFFFFFF);
                canvas.drawCircle(px, groundY - dp(2), dp(4), fillPaint);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(dp(1.6f));
                strokePaint.setColor(0x88FFFFFF);
                canvas.drawCircle(px, groundY - dp(2), dp(7), strokePaint);
                break;
            }
            float u = i / (float) points;
            // Alpha falls from 215 toward 0 along the path, and the radius shrinks from 2.4 dp to
            // 1.4 dp at the last dot.
            int alpha = (int) ((1f - u) * 215);
            fillPaint.setColor((alpha << 24) | 0x00FFFFFF);
            float radius = dp(2.4f) * (1f - i / (points * 2.4f));
            if (radius < dp(0.8f)) radius = dp(0.8f);
            canvas.drawCircle(px, py, radius, fillPaint);
        }
    }

    /**
     * Updates {x, y, vx, vy} in place. Gravity is added first, drag is applied to both parts, and
     * the position moves with the new velocity. The drag factor is held at 0 or above for large
     * `dt`.
     */
    public void stepPhysics(float[] state, float dt) {
        float vy = state[3] + scaledGravity * dt;
        float drag = 1f - AIR_DRAG * dt;
        if (drag < 0f) drag = 0f;
        float vx = state[2] * drag;
        vy *= drag;
        state[0] += vx * dt;
        state[1] += vy * dt;
        state[2] = vx;
        state[3] = vy;
    }

    /**
     * Returns true whenever the bird touches the ground, even when it is moving upward or resting.
     * While it rests, each frame runs one physics step before the loop breaks.
     */
    public boolean handleGroundCollision() {
        if (birdY <= groundY - birdRadius) return false;
        birdY = groundY - birdRadius;
        if (birdVelY > 0) {
            // Bounces faster than 70 dp/s keep 34% of vertical speed and 76% of horizontal speed,
            // so 300 dp/s down becomes 102 dp/s up. Slower contacts stop vertical motion and
            // remove 10% of horizontal speed per step until it drops under 20 dp/s, when the bird
            // stops and starts settling.
            if (birdVelY > dp(70)) {
                birdVelY = -birdVelY * 0.34f;
                birdVelX *= 0.76f;
                spawnDust(birdX, groundY, 4);
            } else {
                birdVelY = 0;
                birdVelX *= 0.9f;
                if (Math.abs(birdVelX) < dp(20)) {
                    birdVelX = 0;
                    settling = true;
                }
            }
        }
        return true;
    }

    /**
     * The canvas is rotated about the bird center, so every part turns together. The tail paths
     * are built around the origin and then offset. The pull ring is drawn after the restore so it
     * stays unrotated.
     */
    public void drawBird(Canvas canvas) {
        float r = birdRadius;
        int saveCount = canvas.save();
        canvas.rotate(birdAngle, birdX, birdY);

        // 尾羽和主体都是程序化图形，尾羽按小鸟中心的相对坐标构建。
        fillPaint.setColor(0xFF8E2A24);
        Path tail1 = new Path();
        tail1.moveTo(-r * 0.55f, -r * 0.15f);
        tail1.lineTo(-r * 1.45f, -r * 0.62f);
        tail1.lineTo(-r * 1.30f, r * 0.05f);
        tail1.close();
        tail1.offset(birdX, birdY);
        canvas.drawPath(tail1, fillPaint);

        fillPaint.setColor(0xFFB71C1C);
        Path tail2 = new Path();
        tail2.moveTo(-r * 0.55f, r * 0.10f);
        tail2.lineTo(-r * 1.40f, r * 0.42f);
        tail2.lineTo(-r * 1.15f, r * 0.55f);
        tail2.close();
        tail2.offset(birdX, birdY);
        canvas.drawPath(tail2, fillPaint);

        // The face bitmap is at least 6 px so a tiny radius still draws something.
        Bitmap birdFace = ShapeBitmaps.createCircleBitmap(0xFFE53935, Math.max(6, (int) (r * 2)));
        ShapeBitmaps.drawBitmapCentered(canvas, birdFace, birdX, birdY, r * 2, r * 2);

        fillPaint.setColor(0xFFF5D6D6);
        canvas.drawCircle(birdX - r * 0.05f, birdY + r * 0.38f, r * 0.55f, fillPaint);
        fillPaint.setColor(0xFFD32F2F);
        Path beak = new Path();
        beak.moveTo(birdX - r * 0.10f, birdY - r * 0.85f);
        beak.lineTo(birdX + r * 0.10f, birdY - r * 1.35f);
        beak.lineTo(birdX + r * 0.28f, birdY - r * 0.80f);
        beak.close();
        canvas.drawPath(beak, fillPaint);
        fillPaint.setColor(0xFFFFB300);
        Path lower = new Path();
        lower.moveTo(birdX + r * 0.70f, birdY - r * 0.14f);
        lower.lineTo(birdX + r * 1.62f, birdY + r * 0.10f);
        lower.lineTo(birdX + r * 0.70f, birdY + r * 0.34f);
        lower.close();
        canvas.drawPath(lower, fillPaint);
        strokePaint.setColor(0xFFFF8F00);
        canvas.drawLine(birdX + r * 0.72f, birdY + r * 0.10f, birdX + r * 1.55f, birdY + r * 0.10f, strokePaint);

        fillPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(birdX + r * 0.30f, birdY - r * 0.28f, r * 0.32f, fillPaint);
        fillPaint.setColor(0xFF1B1D22);
        canvas.drawCircle(birdX + r * 0.40f, birdY - r * 0.28f, r * 0.15f, fillPaint);
        fillPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(birdX + r * 0.44f, birdY - r * 0.34f, r * 0.055f, fillPaint);
        strokePaint.setStrokeWidth(dp(2.2f));
        strokePaint.setColor(0xFF6D1B16);
        canvas.drawLine(birdX + r * 0.02f, birdY - r * 0.78f, birdX + r * 0.66f, birdY - r * 0.62f, strokePaint);
        canvas.restoreToCount(saveCount);

        // 拖拽时显示拉力圈，接近最大拉力时变色。
        if (dragging) {
            // The ring shows the pull as a share of the maximum and turns orange above 85%.
            float rawRadius = (float) Math.hypot(birdX - slingX, birdY - slingY);
            float ratio = Math.min(1f, rawRadius / maxPullRadius);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(dp(2.4f));
            strokePaint.setColor(ratio > 0.85f ? 0xFFFF7043 : 0x99FFFFFF);
            canvas.drawCircle(slingX, slingY, maxPullRadius * ratio, strokePaint);
            strokePaint.setStyle(Paint.Style.STROKE);
        }
    }

    /**
     * For dead pigs `alpha` works as a shrink factor. It starts at 0.6 and scales only the body
     * circle and the dark overlay, while the ears, snout and eyes stay full size. Drawing stops
     * once `deadProgress` passes about 0.917, where the factor reaches 0.05. The shadow always
     * sits on the ground below the pig's x.
     */
    public void drawPig(Canvas canvas, Pig pig) {
        float radius = pig.radius;
        float alpha = pig.dead ? (1f - pig.deadProgress) * 0.6f : 1f;

        if (alpha <= 0.05f) return;
        fillPaint.setColor(0x33000000);
        canvas.drawOval(new RectF(pig.x - radius * 0.85f, groundY - dp(4),
                pig.x + radius * 0.85f, groundY + dp(4)), fillPaint);

        // Live pigs bob ±1.1 dp vertically; dead ones stay still.
        float wobble = pig.dead ? 0f : (float) Math.sin(pig.wobble) * dp(1.1f);
        float cx = pig.x;
        float cy = pig.y + wobble;
        fillPaint.setColor(0xFF558B2F);
        canvas.drawCircle(cx - radius * 0.62f, cy - radius * 0.66f, radius * 0.28f, fillPaint);
        canvas.drawCircle(cx + radius * 0.62f, cy - radius * 0.66f, radius * 0.28f, fillPaint);

        int pigColor = pig.dead ? 0xFFA5D6A7 : 0xFF8BC34A;
        Bitmap pigFace = ShapeBitmaps.createCircleBitmap(pigColor, Math.max(4, (int) (radius * 2)));
        ShapeBitmaps.drawBitmapCentered(canvas, pigFace, cx, cy, radius * 2 * alpha, radius * 2 * alpha);

        fillPaint.setColor(0xFF689F38);
        // `rectBounds` is scratch space also filled by `drawBlock` and `drawCloud`, so its
        // contents last only within one drawing call.
        RectF nose = rectBounds;
        nose.set(cx - radius * 0.34f, cy + radius * 0.02f, cx + radius * 0.34f, cy + radius * 0.40f);
        canvas.drawRoundRect(nose, radius * 0.18f, radius * 0.18f, fillPaint);
        fillPaint.setColor(0xFF4E7A2A);
        canvas.drawCircle(cx - radius * 0.13f, cy + radius * 0.21f, radius * 0.055f, fillPaint);
        canvas.drawCircle(cx + radius * 0.13f, cy + radius * 0.21f, radius * 0.055f, fillPaint);

        fillPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx - radius * 0.40f, cy - radius * 0.30f, radius * 0.22f, fillPaint);
        canvas.drawCircle(cx + radius * 0.34f, cy - radius * 0.30f, radius * 0.22f, fillPaint);
        fillPaint.setColor(0xFF1B1D22);
        canvas.drawCircle(cx - radius * 0.37f, cy - radius * 0.29f, radius * 0.10f, fillPaint);
        canvas.drawCircle(cx + radius * 0.37f, cy - radius * 0.29f, radius * 0.10f, fillPaint);

        strokePaint.setStrokeWidth(dp(1.8f));
        strokePaint.setColor(0xFF33691E);
        canvas.drawLine(cx - radius * 0.66f, cy - radius * 0.62f, cx - radius * 0.18f, cy - radius * 0.48f, strokePaint);
        canvas.drawLine(cx + radius * 0.62f, cy - radius * 0.62f, cx + radius * 0.16f, cy - radius * 0.48f, strokePaint);

        if (pig.dead && pig.deadProgress < 1f) {
            // Dark overlay whose alpha falls from 110 to 0 as the death fade runs.
            int flashAlpha = (int) ((1f - pig.deadProgress) * 110);
            fillPaint.setColor(flashAlpha << 24);
            canvas.drawCircle(cx, cy, radius * alpha, fillPaint);
        }
    }

    /**
     * The post runs from the ground to 20 dp below the anchor, and the forks spread ±18 dp from 30
     * dp below it. The back rubber bands drawn here appear behind the bird, blocks and pigs.
     */
    public void drawSlingshot(Canvas canvas) {
        float baseX = slingX;
        float baseY = groundY;
        strokePaint.setStrokeWidth(dp(9));
        strokePaint.setColor(0xFF6D4C41);
        canvas.drawLine(baseX, baseY, baseX, slingY + dp(20), strokePaint);
        strokePaint.setStrokeWidth(dp(5));
        strokePaint.setColor(0xFF8D6E63);
        canvas.drawLine(baseX - dp(1.5f), baseY - dp(4), baseX - dp(1.5f), slingY + dp(20), strokePaint);
        strokePaint.setStrokeWidth(dp(7));
        strokePaint.setColor(0xFF6D4C41);
        canvas.drawLine(baseX, slingY + dp(30), baseX - dp(18), slingY + dp(2), strokePaint);
        canvas.drawLine(baseX, slingY + dp(30), baseX + dp(18), slingY + dp(2), strokePaint);
        strokePaint.setStrokeWidth(dp(3));
        strokePaint.setColor(0xFF9C7A6C);
        canvas.drawLine(baseX - dp(1.0f), slingY + dp(28), baseX - dp(17), slingY + dp(4), strokePaint);
        canvas.drawLine(baseX - dp(1.0f), slingY + dp(28), baseX + dp(17), slingY + dp(4), strokePaint);
        // 未发射时，弹弓两叉到小鸟的后层橡皮筋。
        if (!launched) {
            float leftForkX = slingX - dp(17);
            float leftForkY = slingY + dp(4);
            float rightForkX = slingX + dp(17);
            float rightForkY = dp(4) + slingY;
            strokePaint.setStrokeWidth(dp(4.5f));
            strokePaint.setColor(0xFF4A2C1A);
            canvas.drawLine(leftForkX, leftForkY, birdX, birdY, strokePaint);
            canvas.drawLine(rightForkX, rightForkY, birdX, birdY, strokePaint);
        }
    }

    /**
     * `offX` and `offY` shift the block for the hit wobble. Kind 1 uses a grey base, the others
     * brown, with a vertical gradient from a lighter top through the base to a darker bottom.
     */
    public void drawBlock(Canvas canvas, Block block, float offX, float offY) {
        float x = block.x + offX;
        float y = block.y + offY;
        float right = x + block.width;
        float bottom = y + block.height;
        int base = block.kind == 1 ? 0xFF9AA5B1 : 0xFFB5834C;

        fillPaint.setShader(new LinearGradient(x, y, x, bottom,
                new int[]{ShapeBitmaps.lightenColor(base, 0.26f), base, ShapeBitmaps.darkenColor(base, 0.26f)},
                new float[]{0f, 0.45f, 1f}, Shader.TileMode.CLAMP));
        rectBounds.set(x, y, right, bottom);
        float radius = Math.min(dp(3), block.width / 4f);
        canvas.drawRoundRect(rectBounds, radius, radius, fillPaint);
        fillPaint.setShader(null);

        if (block.kind == 0) {
            strokePaint.setStrokeWidth(dp(1));
            strokePaint.setColor(0x2E000000);
            // Grain lines split the width into about 6 dp parts, at least 2. A 17 dp post gives 2
            // parts, so one line runs down the middle.
            int segments = Math.max(2, (int) (block.width / dp(6)));
            for (int i = 1; i < segments; i++) {
                float segX = x + block.width * i / segments;
                canvas.drawLine(segX, y + dp(2), segX, bottom - dp(2), strokePaint);
            }
            fillPaint.setColor(0x33000000);
            canvas.drawCircle(x + block.width * 0.5f, y + block.height * 0.62f,
                    Math.min(block.width, block.height) * 0.16f, fillPaint);
        } else {
            fillPaint.setColor(0x22000000);
            for (int i = 0; i < 5; i++) {
                // Speckle spots come from the index modulo the block size, so they sit in the same
                // places every frame.
                float sx = x + (i * 37) % Math.max(1, (int) block.width);
                float sy = y + (i * 23) % Math.max(1, (int) block.height);
                canvas.drawCircle(sx, sy, dp(1.4f), fillPaint);
            }
        }

        fillPaint.setColor(0x40FFFFFF);
        canvas.drawRect(x + dp(1), y + dp(1), right - dp(1), y + dp(2.5f), fillPaint);
        // Forces the outline color fully opaque.
        strokePaint.setColor(ShapeBitmaps.darkenColor(base, 0.45f) | 0xFF000000);
        strokePaint.setStrokeWidth(dp(1.4f));
        canvas.drawRoundRect(rectBounds, radius, radius, strokePaint);

        // The damage bar appears only after a hit. Its width is the share of hits left, orange
        // when one remains and amber otherwise.
        if (block.hits < block.maxHits()) {
            float barWidth = block.width * ((float) block.hits / block.maxHits());
            fillPaint.setColor(0x99000000);
            canvas.drawRect(x, bottom - dp(2.6f), right, bottom, fillPaint);
            fillPaint.setColor(block.hits == 1 ? 0xFFFF7043 : 0xFFFFC107);
            canvas.drawRect(x, bottom - dp(2.6f), x + barWidth, bottom, fillPaint);
        }
    }

    /**
     * Four circles form the puffs and a rounded rectangle fills the base. With translucent colors,
     * overlapping shapes blend over each other and look denser.
     */
    public void drawCloud(Canvas canvas, float x, float y, float radius, int color) {
        fillPaint.setColor(color);
        canvas.drawCircle(x, y, radius, fillPaint);
        canvas.drawCircle(x - radius * 0.72f, y + radius * 0.16f, radius * 0.72f, fillPaint);
        canvas.drawCircle(x + radius * 0.70f, y + radius * 0.18f, radius * 0.66f, fillPaint);
        canvas.drawCircle(x + radius * 0.12f, y - radius * 0.42f, radius * 0.62f, fillPaint);
        rectBounds.set(x - radius * 1.5f, y - radius * 0.5f, x + radius * 1.5f, y + radius * 0.9f);
        canvas.drawRoundRect(rectBounds, radius * 0.5f, radius * 0.5f, fillPaint);
    }
}
