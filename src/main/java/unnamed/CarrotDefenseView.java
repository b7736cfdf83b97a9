/*
 * Runs a tower-defence round on a zigzag road. Monsters advance by distance along the road, towers
 * placed by tapping fire homing shots at them, and each monster reaching the carrot at the road's
 * end costs health. resetGame rebuilds the road and clears all state, and it must run before any
 * update or draw, because positionOnPath, distanceToPath and drawGame all read pathPoints and
 * segmentLengths. Each tick, onScoreUpdate handles spawning, waves, movement, targeting and shots
 * in that order, and drawGame renders everything from the same lists.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class CarrotDefenseView extends BaseGameView {
    /**
     * Live monsters as BoundingBox: left is the distance travelled along the road, top the current
     * hit points, right the starting hit points (used for the health bar) and bottom the speed in
     * pixels per second. valid is set once a shot brings top to 0 or below.
     */
    public final ArrayList monsters = new ArrayList();
    /**
     * Towers as RectFloat: left and top are the centre, right is the cooldown in milliseconds
     * until the next shot, and bottom is the barrel angle in radians from atan2.
     */
    public final ArrayList towers = new ArrayList();
    /**
     * Shots in flight as LayoutRect: left and top are the position, style is the targeted monster
     * and weight is the damage dealt on a hit.
     */
    public final ArrayList shots = new ArrayList();
    public final Random random = new Random();
    /**
     * Road waypoints as {x, y} arrays in view pixels; each consecutive pair forms one straight
     * segment.
     */
    public final ArrayList pathPoints = new ArrayList();
    /**
     * Entry i is the length of the segment from pathPoints i to i+1, so this list always holds one
     * entry fewer than pathPoints; positionOnPath depends on that pairing.
     */
    public final ArrayList segmentLengths = new ArrayList();
    /**
     * Sum of all segment lengths; a monster whose progress reaches it has arrived at the carrot.
     */
    public float pathLength;
    public float carrotX;
    public float carrotY;
    public int coins = 99999999;
    public int health = 100;
    public int wave = 1;
    /**
     * Milliseconds until the next queued monster is released.
     */
    public float spawnTimer;
    /**
     * Milliseconds spent in the current wave; it resets after passing 14000.
     */
    public float waveTimer;
    /**
     * Monsters still queued; each new wave adds to this count, so unspawned monsters from earlier
     * waves carry over.
     */
    public int monstersToSpawn;
    public String message = "";
    /**
     * Milliseconds the message stays up; the last 400 of them fade it out.
     */
    public float messageTimer;
    /**
     * Elapsed seconds, used only for the carrot's sway.
     */
    public float animTime2;
    /**
     * Given in dp and converted with dp() before it is compared with pixel distances.
     */
    public static final float TOWER_RANGE = 108.0f;
    public static final int MAX_TOWERS = 50;

    public CarrotDefenseView(Context context) {
        super(context);
        this.keySuffix = "carrot";
        this.label = "保卫萝卜";
    }

    @Override
    public void resetGame() {
        // The road is rebuilt from the current view size first, because the carrot position and
        // every path lookup are derived from it.
        buildPath();
        this.monsters.clear();
        this.towers.clear();
        this.shots.clear();
        this.coins = 99999999;
        this.health = 100;
        this.wave = 1;
        // The first monster appears 1200 ms after a reset, and wave 1 queues 4.
        this.spawnTimer = 1200.0f;
        this.waveTimer = 0.0f;
        this.monstersToSpawn = 4;
        this.message = "";
        this.messageTimer = 0.0f;
        this.animTime2 = 0.0f;
        this.score = 0;
    }

    /**
     * Lays out the fixed road as fractions of the view size, caches the segment lengths and their
     * total, and puts the carrot just past the road's end.
     */
    public void buildPath() {
        this.pathPoints.clear();
        this.segmentLengths.clear();
        float top = dp(58.0f);
        // The road fills the band from dp(58) down to dp(16) above the bottom edge; bot is that
        // band's height, and each waypoint's y is top plus a fraction of it.
        float bot = (this.viewHeight - dp(16.0f)) - top;
        // The eight waypoints alternate horizontal and vertical runs. They start at 0.99 of the
        // width on the top row and end at 0.56 of the width on the lowest row.
        float[][] base = {new float[]{this.viewWidth * 0.99f, top + (0.1f * bot)}, new float[]{this.viewWidth * 0.12f, top + (0.1f * bot)}, new float[]{this.viewWidth * 0.12f, top + (0.36f * bot)}, new float[]{this.viewWidth * 0.86f, top + (0.36f * bot)}, new float[]{this.viewWidth * 0.86f, top + (0.62f * bot)}, new float[]{this.viewWidth * 0.16f, top + (0.62f * bot)}, new float[]{this.viewWidth * 0.16f, top + (0.86f * bot)}, new float[]{this.viewWidth * 0.56f, top + (0.86f * bot)}};
        for (float[] p : base) {
            this.pathPoints.add(p);
        }
        this.pathLength = 0.0f;
        int i = 0;
        // Stops one short of the end because each step pairs point i with point i+1.
        while (i < this.pathPoints.size() - 1) {
            float[] a = (float[]) this.pathPoints.get(i);
            float[] b = (float[]) this.pathPoints.get(i + 1);
            float len = (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
            this.segmentLengths.add(Float.valueOf(len));
            this.pathLength += len;
            i++;
        }
        float[] last = (float[]) this.pathPoints.get(this.pathPoints.size() - 1);
        // The carrot sits dp(14) to the right of the final waypoint, at the same height.
        this.carrotX = last[0] + dp(14.0f);
        this.carrotY = last[1];
    }

    /**
     * Projects the point onto each segment, clamps the projection to the segment and keeps the
     * smallest distance. Example: for a segment from (0,0) to (10,0) and the point (15,3), t =
     * 150/100 = 1.5, which clamps to 1, so the nearest point is (10,0) and the distance is about
     * 5.83.
     */
    public float distanceToPath(float x, float y) {
        float best = Float.MAX_VALUE;
        int i = 0;
        while (i < this.pathPoints.size() - 1) {
            float[] a = (float[]) this.pathPoints.get(i);
            float[] b = (float[]) this.pathPoints.get(i + 1);
            float dx = b[0] - a[0];
            float dy = b[1] - a[1];
            float len2 = (dx * dx) + (dy * dy);
            // A zero-length segment would divide by zero, so it is measured from its start point.
            float t = len2 <= 0.0f ? 0.0f : (((x - a[0]) * dx) + ((y - a[1]) * dy)) / len2;
            t = Math.max(0.0f, Math.min(1.0f, t));
            best = Math.min(best, (float) Math.hypot(x - (a[0] + (dx * t)), y - (a[1] + (dy * t))));
            i++;
        }
        return best;
    }

    @Override
    public boolean onGameTouch(MotionEvent event) {
        // Only ACTION_DOWN (value 0) can place a tower; every other action is still consumed by
        // returning true.
        if (event.getActionMasked() != 0) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        // Taps in the top dp(54) strip are ignored, because the score panel occupies it.
        if (y < dp(54.0f)) {
            return true;
        }
        // Keeping dp(22) from the centreline keeps a tower clear of the dp(30)-wide road with some
        // margin.
        if (distanceToPath(x, y) < dp(22.0f)) {
            this.message = "这里是小怪走的路，换个空地";
            this.messageTimer = 1400.0f;
            return true;
        }
        Iterator it = this.towers.iterator();
        while (it.hasNext()) {
            RectFloat tw = (RectFloat) it.next();
            // Towers must be at least dp(30) apart centre to centre.
            if (Math.hypot(tw.left - x, tw.top - y) < dp(30.0f)) {
                this.message = "离已有炮塔太近了";
                this.messageTimer = 1200.0f;
                return true;
            }
        }
        // Placing a tower leaves the coin balance unchanged.
        this.coins = this.coins;
        RectFloat tower = new RectFloat();
        tower.left = x;
        tower.top = y;
        // A zero cooldown lets the new tower fire on the first update in which it has a target.
        tower.right = 0.0f;
        this.towers.add(tower);
        return true;
    }

    @Override
    public void onScoreUpdate(int delta) {
        // delta is in milliseconds; dt converts it to seconds for speeds given per second.
        float dt = delta / 1000.0f;
        this.animTime2 += dt;
        if (this.messageTimer > 0.0f) {
            this.messageTimer -= delta;
        }
        // Release the next monster of the current wave once the spawn timer runs out.
        this.spawnTimer -= delta;
        if (this.spawnTimer <= 0.0f && this.monstersToSpawn > 0) {
            // The gap between spawns shrinks by 60 ms per wave down to a floor of 700 ms. For
            // example, wave 1 gives 1440 and wave 14 gives 660, which is clamped to 700.
            this.spawnTimer = Math.max(700, 1500 - (this.wave * 60));
            this.monstersToSpawn--;
            BoundingBox mob = new BoundingBox();
            mob.left = 0.0f;
            // Hit points are 60 + 20 per wave, so a wave-1 monster has 80. right keeps the
            // starting value so the health bar can show a ratio.
            mob.top = (this.wave * 20) + 60;
            mob.right = mob.top;
            // Speed is dp(42 + 2 × wave) pixels per second.
            mob.bottom = dp((this.wave * 2) + 42);
            this.monsters.add(mob);
        }
        // Every 14 seconds a new wave adds more monsters.
        this.waveTimer += delta;
        if (this.waveTimer > 14000.0f) {
            this.waveTimer = 0.0f;
            this.wave++;
            // Wave 2 queues 5 more monsters and wave 3 queues 6 more. Resetting spawnTimer to 600
            // brings the next release forward.
            this.monstersToSpawn += this.wave + 3;
            this.spawnTimer = 600.0f;
        }
        // Iterating backwards lets remove(i) drop entries without skipping the next index.
        for (int i = this.monsters.size() - 1; i >= 0; i--) {
            BoundingBox mob2 = (BoundingBox) this.monsters.get(i);
            // Monsters flagged by the shot stage of the previous tick are removed here, before
            // they move.
            if (mob2.valid) {
                this.monsters.remove(i);
            } else {
                mob2.left += mob2.bottom * dt;
                if (mob2.left >= this.pathLength) {
                    this.monsters.remove(i);
                    // Nine arrivals end the game: after eight, health is 100 − 96 = 4, and the
                    // ninth takes it to −8, which is clamped to 0.
                    this.health -= 12;
                    this.score = Math.max(0, this.score - 5);
                    if (this.health <= 0) {
                        this.health = 0;
                        endGame();
                        // Returning skips the tower and shot stages for this final tick.
                        return;
                    }
                }
            }
        }
        // Towers aim at the monster in range that has advanced furthest along the path.
        Iterator it = this.towers.iterator();
        while (it.hasNext()) {
            RectFloat tower = (RectFloat) it.next();
            // The cooldown keeps counting down even without a target, so a waiting tower fires as
            // soon as a monster comes into range.
            tower.right -= delta;
            BoundingBox target = null;
            // Starting at −1 lets a monster at progress 0 qualify. On equal progress, the first
            // monster in the list wins.
            float bestProgress = -1.0f;
            Iterator it2 = this.monsters.iterator();
            while (it2.hasNext()) {
                BoundingBox mob3 = (BoundingBox) it2.next();
                float[] p = positionOnPath(mob3.left);
                if ((float) Math.hypot(p[0] - tower.left, p[1] - tower.top) <= dp(TOWER_RANGE) && mob3.left > bestProgress) {
                    bestProgress = mob3.left;
                    target = mob3;
                }
            }
            if (target != null) {
                float[] p2 = positionOnPath(target.left);
                // The aim follows the target every tick, including during the cooldown.
                tower.bottom = (float) Math.atan2(p2[1] - tower.top, p2[0] - tower.left);
                if (tower.right <= 0.0f) {
                    // A tower fires at most once every 720 ms.
                    tower.right = 720.0f;
                    LayoutRect shot = new LayoutRect();
                    // The shot starts dp(12) out along the barrel angle, near the tip of the
                    // dp(14) barrel drawn in drawGame.
                    shot.left = tower.left + (((float) Math.cos(tower.bottom)) * dp(12.0f));
                    shot.top = tower.top + (((float) Math.sin(tower.bottom)) * dp(12.0f));
                    shot.style = target;
                    // Each hit deals 26 damage, so an 80-point wave-1 monster needs four hits
                    // (three hits leave it at 2).
                    shot.weight = 26.0f;
                    this.shots.add(shot);
                }
            }
        }
        // A shot whose target is gone homes in on the nearest monster close by, or vanishes.
        for (int i2 = this.shots.size() - 1; i2 >= 0; i2--) {
            LayoutRect shot2 = (LayoutRect) this.shots.get(i2);
            // If the target is missing or already killed, the shot retargets to the nearest
            // monster within dp(90) of itself.
            if (shot2.style == null || shot2.style.valid) {
                shot2.style = null;
                float bestDist = dp(90.0f);
                Iterator it3 = this.monsters.iterator();
                while (it3.hasNext()) {
                    BoundingBox mob4 = (BoundingBox) it3.next();
                    float[] p3 = positionOnPath(mob4.left);
                    float d = (float) Math.hypot(p3[0] - shot2.left, p3[1] - shot2.top);
                    if (d < bestDist) {
                        bestDist = d;
                        shot2.style = mob4;
                    }
                }
                // A shot with no new target is removed here; the null check below then skips it,
                // so the same index is never removed twice.
                if (shot2.style == null) {
                    this.shots.remove(i2);
                }
            }
            if (shot2.style != null) {
                float[] target2 = positionOnPath(shot2.style.left);
                float dx = target2[0] - shot2.left;
                float dy = target2[1] - shot2.top;
                float len = (float) Math.hypot(dx, dy);
                // The distance covered this tick; at 16 ms it is dp(8.32).
                float speed = dp(520.0f) * dt;
                // The shot counts as a hit once the target is within one step or within dp(10), so
                // it cannot overshoot.
                if (len <= speed || len < dp(10.0f)) {
                    BoundingBox boundingBox = shot2.style;
                    boundingBox.top -= shot2.weight;
                    // The valid check means only the first lethal hit pays 12 coins and 15 points;
                    // later hits on the same monster do not.
                    if (shot2.style.top <= 0.0f && !shot2.style.valid) {
                        shot2.style.valid = true;
                        this.coins += 12;
                        this.score += 15;
                    }
                    this.shots.remove(i2);
                } else {
                    // Moves along the unit direction toward the target's current road position, so
                    // the shot homes as the monster moves.
                    shot2.left += (dx / len) * speed;
                    shot2.top += (dy / len) * speed;
                }
            }
        }
    }

    /**
     * Walks the segments and subtracts each length until the remainder fits inside one segment,
     * then interpolates. Example: with segments of 100 and 50, a distance of 120 leaves 20 on the
     * second segment, so the ratio is 0.4. At or before the start, or past the end, it returns the
     * stored waypoint array itself, so callers must not modify the result.
     */
    public float[] positionOnPath(float distance) {
        if (distance <= 0.0f) {
            return (float[]) this.pathPoints.get(0);
        }
        float left = distance;
        for (int i = 0; i < this.segmentLengths.size(); i++) {
            float len = ((Float) this.segmentLengths.get(i)).floatValue();
            if (left <= len) {
                float[] a = (float[]) this.pathPoints.get(i);
                float[] b = (float[]) this.pathPoints.get(i + 1);
                float ratio = len <= 0.0f ? 0.0f : left / len;
                return new float[]{a[0] + ((b[0] - a[0]) * ratio), a[1] + ((b[1] - a[1]) * ratio)};
            }
            left -= len;
        }
        return (float[]) this.pathPoints.get(this.pathPoints.size() - 1);
    }

    @Override
    public void drawGame(Canvas canvas) {
        drawBackground(canvas, -15458800, 865124426);
        this.fillPaint.setColor(-14469601);
        for (int i = 0; i < 40; i++) {
            // The multipliers 97 and 53 modulo 100 spread the 40 decorations across the view. For
            // example, i=1 lands at 97% of the width and 53% of the height, and i=2 at 94% and 6%.
            float x = ((i * 97) % 100) / 100.0f * this.viewWidth;
            float y = ((i * 53) % 100) / 100.0f * this.viewHeight;
            float size = dp(36.0f);
            ShapeBitmaps.drawBitmapAt(canvas, ShapeBitmaps.createCircleBitmap(-30147, (int) size), x, y, size, size);
        }
        Path path = new Path();
        path.moveTo(((float[]) this.pathPoints.get(0))[0], ((float[]) this.pathPoints.get(0))[1]);
        for (int i2 = 1; i2 < this.pathPoints.size(); i2++) {
            path.lineTo(((float[]) this.pathPoints.get(i2))[0], ((float[]) this.pathPoints.get(i2))[1]);
        }
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        // A dp(30) dark stroke under a dp(22) lighter stroke leaves a dp(4) border on each side of
        // the road.
        this.strokePaint.setStrokeWidth(dp(30.0f));
        this.strokePaint.setColor(-9742794);
        canvas.drawPath(path, this.strokePaint);
        this.strokePaint.setStrokeWidth(dp(22.0f));
        this.strokePaint.setColor(-7704505);
        canvas.drawPath(path, this.strokePaint);
        this.strokePaint.setStrokeWidth(dp(2.0f));
        this.strokePaint.setColor(872415231);
        // Centre dashes are dp(10) long and start every dp(26) along the road; the end of each
        // dash is clamped to pathLength.
        float a = 0.0f;
        while (true) {
            float a2 = a;
            if (a2 >= this.pathLength) {
                break;
            }
            float[] p1 = positionOnPath(a2);
            float[] p2 = positionOnPath(Math.min(this.pathLength, a2 + dp(10.0f)));
            canvas.drawLine(p1[0], p1[1], p2[0], p2[1], this.strokePaint);
            a = a2 + dp(26.0f);
        }
        this.strokePaint.setStyle(Paint.Style.STROKE);
        drawCarrot(canvas);
        Iterator it = this.towers.iterator();
        while (it.hasNext()) {
            RectFloat tower = (RectFloat) it.next();
            this.fillPaint.setColor(855638016);
            // The shadow is drawn dp(3) below the tower body.
            canvas.drawCircle(tower.left, dp(3.0f) + tower.top, dp(14.0f), this.fillPaint);
            this.fillPaint.setColor(-13154481);
            canvas.drawCircle(tower.left, tower.top, dp(13.0f), this.fillPaint);
            this.fillPaint.setColor(-12232092);
            canvas.drawCircle(tower.left, tower.top, dp(9.0f), this.fillPaint);
            this.strokePaint.setStrokeWidth(dp(6.0f));
            this.strokePaint.setColor(-10177034);
            // The barrel is a dp(14) line at the tower's aim angle.
            canvas.drawLine(tower.left, tower.top, tower.left + (((float) Math.cos(tower.bottom)) * dp(14.0f)), tower.top + (((float) Math.sin(tower.bottom)) * dp(14.0f)), this.strokePaint);
            this.fillPaint.setColor(-7288071);
            canvas.drawCircle(tower.left, tower.top, dp(4.0f), this.fillPaint);
        }
        Iterator it2 = this.monsters.iterator();
        while (it2.hasNext()) {
            BoundingBox mob = (BoundingBox) it2.next();
            float[] p = positionOnPath(mob.left);
            float r = dp(11.0f);
            this.fillPaint.setColor(1140850688);
            canvas.drawCircle(p[0], dp(3.0f) + p[1], r, this.fillPaint);
            this.fillPaint.setColor(-7461718);
            canvas.drawCircle(p[0], p[1], r, this.fillPaint);
            this.fillPaint.setColor(-5552196);
            canvas.drawCircle(p[0] - (0.3f * r), p[1] - (0.3f * r), 0.6f * r, this.fillPaint);
            this.fillPaint.setColor(-1);
            canvas.drawCircle(p[0] - (0.35f * r), p[1] - (0.1f * r), 0.25f * r, this.fillPaint);
            canvas.drawCircle(p[0] + (0.35f * r), p[1] - (0.1f * r), 0.25f * r, this.fillPaint);
            this.fillPaint.setColor(-15000286);
            canvas.drawCircle(p[0] - (0.35f * r), p[1] - (0.1f * r), 0.12f * r, this.fillPaint);
            canvas.drawCircle(p[0] + (0.35f * r), p[1] - (0.1f * r), 0.12f * r, this.fillPaint);
            // Remaining hit points over starting hit points, floored at 0 so an overkilled monster
            // shows an empty bar.
            float ratio = Math.max(0.0f, mob.top / mob.right);
            drawRoundRect(canvas, p[0] - dp(13.0f), p[1] - dp(19.0f), dp(13.0f) + p[0], p[1] - dp(16.0f), -2013265920, dp(1.5f));
            // The fill grows from the same left edge as the dp(26)-wide background bar.
            drawRoundRect(canvas, p[0] - dp(13.0f), p[1] - dp(19.0f), (p[0] - dp(13.0f)) + (dp(26.0f) * ratio), p[1] - dp(16.0f), -1754827, dp(1.5f));
        }
        this.fillPaint.setColor(-5317);
        Iterator it3 = this.shots.iterator();
        while (it3.hasNext()) {
            LayoutRect shot = (LayoutRect) it3.next();
            this.fillPaint.setColor(1442835259);
            canvas.drawCircle(shot.left, shot.top, dp(7.0f), this.fillPaint);
            this.fillPaint.setColor(-3722);
            canvas.drawCircle(shot.left, shot.top, dp(3.4f), this.fillPaint);
        }
        drawScorePanel(canvas);
        if (this.messageTimer > 0.0f) {
            // The message is fully opaque until its last 400 ms, then fades linearly. For example,
            // with 200 ms left, alpha is 0.5, so the box alpha is 100 and the text alpha is 127.
            float alpha = Math.min(1.0f, this.messageTimer / 400.0f);
            this.textPaint.setTextSize(12.0f * this.density);
            this.textPaint.setTextAlign(Paint.Align.LEFT);
            float tw = this.textPaint.measureText(this.message) + dp(28.0f);
            float tx = (this.viewWidth - tw) / 2.0f;
            float ty = this.viewHeight * 0.46f;
            drawRoundRect(canvas, tx, ty, tw + tx, ty + dp(34.0f), ((int) (200.0f * alpha)) << 24, dp(17.0f));
            // The alpha is shifted into the top byte and ORed with 0xFFFFFF, which gives white
            // text.
            drawText(canvas, this.message, this.viewWidth / 2.0f, dp(22.0f) + ty, 12.0f, (((int) (alpha * 255.0f)) << 24) | 16777215, Paint.Align.CENTER);
            // While a message is showing, the default hint toast is skipped.
            return;
        }
        drawToast(canvas, "点空地建炮塔（50 金币）· 守住萝卜");
    }

    public void drawCarrot(Canvas canvas) {
        float x = this.carrotX;
        float y = this.carrotY;
        // A sine of twice the elapsed time moves the carrot up and down by up to dp(1.5).
        float sway = ((float) Math.sin(this.animTime2 * 2.0f)) * dp(1.5f);
        this.fillPaint.setColor(-12345273);
        // Three leaves sit dp(7) apart; the two outer ones start dp(4) lower than the middle one.
        for (int i = -1; i <= 1; i++) {
            float lx = x + (i * dp(7.0f));
            this.rectBounds.set(lx - dp(4.0f), (y - dp(34.0f)) + sway + (Math.abs(i) * dp(4.0f)), dp(4.0f) + lx, (y - dp(16.0f)) + sway);
            canvas.drawRoundRect(this.rectBounds, dp(4.0f), dp(4.0f), this.fillPaint);
        }
        Path body = new Path();
        body.moveTo(x - dp(13.0f), (y - dp(18.0f)) + sway);
        body.lineTo(dp(13.0f) + x, (y - dp(18.0f)) + sway);
        body.lineTo(dp(2.0f) + x, dp(12.0f) + y + sway);
        body.close();
        this.fillPaint.setColor(-765666);
        canvas.drawPath(body, this.fillPaint);
        this.fillPaint.setColor(-291840);
        this.rectBounds.set(x - dp(9.0f), (y - dp(14.0f)) + sway, x - dp(3.0f), (y - dp(2.0f)) + sway);
        canvas.drawRoundRect(this.rectBounds, dp(3.0f), dp(3.0f), this.fillPaint);
        this.fillPaint.setColor(-1);
        canvas.drawCircle(x - dp(5.0f), (y - dp(9.0f)) + sway, dp(3.4f), this.fillPaint);
        canvas.drawCircle(dp(5.0f) + x, (y - dp(9.0f)) + sway, dp(3.4f), this.fillPaint);
        this.fillPaint.setColor(-15000286);
        canvas.drawCircle(x - dp(4.4f), (y - dp(9.0f)) + sway, dp(1.6f), this.fillPaint);
        canvas.drawCircle(dp(5.6f) + x, (y - dp(9.0f)) + sway, dp(1.6f), this.fillPaint);
        // The bar is dp(40) wide at 100 health. It is green above 40% and turns red at 40% or
        // below.
        float ratio = this.health / 100.0f;
        drawRoundRect(canvas, x - dp(20.0f), dp(18.0f) + y, dp(20.0f) + x, dp(23.0f) + y, -2013265920, dp(2.5f));
        drawRoundRect(canvas, x - dp(20.0f), dp(18.0f) + y, (x - dp(20.0f)) + (dp(40.0f) * ratio), dp(23.0f) + y, ratio > 0.4f ? -10044566 : -1754827, dp(2.5f));
        drawText(canvas, "萝卜", x, dp(36.0f) + y, 9.0f, -1711276033, Paint.Align.CENTER);
    }

    public void drawScorePanel(Canvas canvas) {
        drawRoundRect(canvas, dp(54.0f), dp(8.0f), dp(196.0f), dp(48.0f), -872415232, dp(12.0f));
        this.fillPaint.setColor(-10929);
        canvas.drawCircle(dp(72.0f), dp(28.0f), dp(9.0f), this.fillPaint);
        drawTextLeft(canvas, this.coins + "", dp(88.0f), dp(34.0f), 15.0f, -8062);
        drawTextLeft(canvas, "金币", dp(88.0f), dp(44.0f), 8.0f, -6643541);
        // The remaining count adds the monsters still queued to those already on the road.
        drawText(canvas, "第 " + this.wave + " 波 · 剩余 " + (this.monstersToSpawn + this.monsters.size()) + " 只", dp(54.0f), dp(64.0f), 10.0f, -7696228, Paint.Align.LEFT);
    }
}
