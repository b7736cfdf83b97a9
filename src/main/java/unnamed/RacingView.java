/*
 * Four-lane racing: the player's car changes lanes to dodge the slower cars ahead, and the road
 * speeds up as the distance grows. A collision ends the round.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Random;

public class RacingView extends BaseGameView {
    public static final int LANES = 4;
    public static final int[] CAR_COLORS = {0xFF42A5F5, 0xFF66BB6A, 0xFFAB47BC, 0xFFFFA726};

    /**
     * A car ahead: its lane, its screen y in pixels (the centre of the car) and its own speed as a
     * fraction of the road speed, so it comes down the screen at the rest. passed is set once it
     * is behind the player.
     */
    public static class Car {
        public final int lane;
        public float y;
        public final float speedFactor;
        public boolean passed;

        public Car(int lane, float y, float speedFactor) {
            this.lane = lane;
            this.y = y;
            this.speedFactor = speedFactor;
        }
    }

    /**
     * Walked backwards by the update, which removes cars by index.
     */
    public final ArrayList<Car> cars = new ArrayList<>();
    public final Random random = new Random();
    public float roadLeft, laneWidth, carWidth, carHeight, playerY;
    /**
     * lane is where the player steers; playerX eases toward that lane's centre, and collisions use
     * playerX, so a car in either lane can hit during a lane change.
     */
    public int lane = 1;
    public float playerX;
    /**
     * speed is the road speed in pixels per second; distance is in pixels, shown and scored per 10.
     */
    public float speed, distance, spawnTimer, stripeOffset;
    public int overtaken;
    public float touchDownX;

    public RacingView(Context ctx) {
        super(ctx);
        keySuffix = "racing";
        label = "极速赛车";
    }

    @Override
    public void resetGame() {
        // The road takes 86% of the width in four equal lanes; cars are 56% of a lane wide.
        float roadWidth = viewWidth * 0.86f;
        roadLeft = (viewWidth - roadWidth) / 2f;
        laneWidth = roadWidth / LANES;
        carWidth = laneWidth * 0.56f;
        carHeight = carWidth * 1.7f;
        playerY = viewHeight * 0.8f;
        lane = 1;
        playerX = laneX(lane);
        cars.clear();
        speed = dp(260);
        distance = 0;
        spawnTimer = 0;
        stripeOffset = 0;
        overtaken = 0;
        score = 0;
    }

    public float laneX(int ln) {
        return roadLeft + laneWidth * (ln + 0.5f);
    }

    /**
     * The road speeds up from dp(260) by 0.04 per pixel driven, up to dp(620) a second. Cars
     * ahead come down at (1 - speedFactor) of it. The score is distance/40 plus 5 for each car
     * overtaken. A car less than a car width from playerX and a car length from playerY is a crash.
     */
    @Override
    public void onScoreUpdate(int dt) {
        float s = dt / 1000f;
        speed = Math.min(dp(620), dp(260) + distance * 0.04f);
        distance += speed * s;
        stripeOffset = (stripeOffset + speed * s) % dp(60);
        playerX += (laneX(lane) - playerX) * Math.min(1f, 14f * s);

        spawnTimer += dt;
        // A new car every 900 ms at the start, down to 420 ms as the road speeds up.
        float interval = Math.max(420f, 900f - distance * 0.02f);
        if (spawnTimer >= interval) {
            spawnTimer = 0;
            spawnCar();
        }

        for (int i = cars.size() - 1; i >= 0; i--) {
            Car c = cars.get(i);
            c.y += speed * (1f - c.speedFactor) * s;
            if (!c.passed && c.y - carHeight > playerY) {
                c.passed = true;
                overtaken++;
            }
            if (c.y > viewHeight + carHeight) {
                cars.remove(i);
                continue;
            }
            if (Math.abs(laneX(c.lane) - playerX) < carWidth && Math.abs(c.y - playerY) < carHeight) {
                score = (int) (distance / 40f) + overtaken * 5;
                endGame();
                return;
            }
        }
        score = (int) (distance / 40f) + overtaken * 5;
    }

    /**
     * Puts a car just above the screen in a random lane, unless that lane already has a car near
     * the top or the other three lanes all do: one lane always stays open.
     */
    public void spawnCar() {
        int ln = random.nextInt(LANES);
        boolean[] near = new boolean[LANES];
        for (Car c : cars) if (c.y < carHeight * 3f) near[c.lane] = true;
        int blocked = 0;
        for (boolean b : near) if (b) blocked++;
        if (near[ln] || blocked >= LANES - 1) return;
        cars.add(new Car(ln, -carHeight, 0.35f + random.nextFloat() * 0.3f));
    }

    /**
     * A tap on the left or right half moves one lane that way; a swipe of dp(20) or more moves by
     * its direction.
     */
    @Override
    public boolean onGameTouch(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
        } else if (action == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - touchDownX;
            boolean right = Math.abs(dx) >= dp(20) ? dx > 0 : ev.getX() > viewWidth / 2f;
            lane = Math.max(0, Math.min(LANES - 1, lane + (right ? 1 : -1)));
        }
        return true;
    }

    @Override
    public void drawGame(Canvas canvas) {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFF2E7D32);
        canvas.drawRect(0, 0, viewWidth, viewHeight, fillPaint);
        fillPaint.setColor(0xFF37393F);
        canvas.drawRect(roadLeft, 0, roadLeft + laneWidth * LANES, viewHeight, fillPaint);

        // Dashed lane lines scroll with the road; the edges are solid.
        strokePaint.setStrokeWidth(dp(3));
        strokePaint.setColor(0x99FFFFFF);
        for (int i = 1; i < LANES; i++) {
            float x = roadLeft + laneWidth * i;
            for (float y = -dp(60) + stripeOffset; y < viewHeight; y += dp(60)) canvas.drawLine(x, y, x, y + dp(28), strokePaint);
        }
        strokePaint.setColor(0xFFFFD54F);
        canvas.drawLine(roadLeft, 0, roadLeft, viewHeight, strokePaint);
        canvas.drawLine(roadLeft + laneWidth * LANES, 0, roadLeft + laneWidth * LANES, viewHeight, strokePaint);

        for (Car c : cars) drawCar(canvas, laneX(c.lane), c.y, CAR_COLORS[c.lane]);
        drawCar(canvas, playerX, playerY, 0xFFE53935);

        drawText(canvas, "距离 " + (int) (distance / 10f) + " m", dp(58), dp(32), 12, 0xE6FFFFFF, Paint.Align.LEFT);
        drawText(canvas, "超车 " + overtaken, dp(58), dp(50), 10, 0x99FFFFFF, Paint.Align.LEFT);
        drawToast(canvas, "点左右两侧换道 · 躲开前车");
    }

    public void drawCar(Canvas canvas, float cx, float cy, int color) {
        float l = cx - carWidth / 2f, t = cy - carHeight / 2f, r = cx + carWidth / 2f, b = cy + carHeight / 2f;
        drawRoundRect(canvas, l, t, r, b, color, carWidth * 0.25f);
        drawRoundRect(canvas, l + carWidth * 0.15f, t + carHeight * 0.22f, r - carWidth * 0.15f, t + carHeight * 0.42f, 0xCC1A237E, carWidth * 0.1f);
    }
}
