/*
 * Runs a lane-defense game on a 5-by-9 grid. Taps collect suns, arm one of three seed cards and
 * plant it on an empty cell. onScoreUpdate advances suns, plants, peas and zombies by the elapsed
 * milliseconds, and drawGame paints the board, the entities and the card bar. All game state lives
 * in four lists plus a few timers, and resetGame clears them and is the only place the board
 * layout is computed from the view size. A zombie walking past the left edge of the board ends the
 * game.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Random;

public class PlantWarView extends BaseGameView {
    public static final int ROWS = 5, COLUMNS = 9;
    public static final int CARD_PRODUCER = 0, CARD_SHOOTER = 1, CARD_WALLNUT = 2;
    /**
     * Indexed by card number (0 producer, 1 shooter, 2 wall); the touch handler and drawHud both
     * assume exactly three cards.
     */
    public static final int[] PLANT_COSTS = { 50, 100, 50 };
    public static final String[] PLANT_LABELS = { "\u5411\u65e5\u8475", "\u8c4c\u8c46\u5c04\u624b", "\u575a\u679c\u5899" };

    public PlantWarView(Context context) {
        super(context);
        keySuffix = "pvz";
        label = "\u690d\u7269\u5927\u6218\u50f5\u5c38";
    }

    public final ArrayList plants = new ArrayList();
    public final ArrayList zombies = new ArrayList();
    public final ArrayList peas = new ArrayList();
    public final ArrayList suns = new ArrayList();
    public final Random random = new Random();
    /**
     * Pixel layout set by resetGame: the board starts below the card bar, and each cell is a ninth
     * of the width minus margins and a fifth of the remaining height.
     */
    public float boardX, boardY, cellWidth, cellHeight, barY, barHeight;
    /**
     * sunTimer and zombieTimer count down in ms to the next spawn; waveTimer counts up and bumps
     * waveNumber each time it passes 22000 ms.
     */
    public float sunTimer, zombieTimer, waveTimer;
    /**
     * Spendable sun; starts at 75 and grows by 25 per collected sun.
     */
    public int sunCount = 75;
    /**
     * Index of the armed card, or -1 when none; every planting attempt that reaches the cost check
     * clears it.
     */
    public int selectedCard = -1;
    public int waveNumber = 1;

    @Override
    public boolean onGameTouch(MotionEvent event) {
        // Only ACTION_DOWN acts, but every event is reported as consumed.
        if (event.getActionMasked() != 0)
            return true;
        float x = event.getX();
        float y = event.getY();
        // Suns are tested newest first, so overlapping suns yield the one drawn on top; any tap
        // within 26dp of a center collects it, whether landed or still falling.
        for (int index = suns.size() - 1; index >= 0; --index) {
            Bounds sun = (Bounds) suns.get(index);
            if (Math.hypot(x - sun.x, y - sun.y) < dp(26.0F)) {
                suns.remove(index);
                sunCount += 25;
                return true;
            }
        }
        // Card geometry must match drawHud: each card spans from 148dp + card*57dp to 52dp past that,
        // e.g. card 1 covers 205dp to 257dp.
        float cardWidth = dp(52.0F);
        float firstCardX = dp(148.0F);
        if ((y >= barY) && (y <= barY + barHeight)) {
            for (int card = 0; card < 3; ++card) {
                float cardX = firstCardX + card * (cardWidth + dp(5.0F));
                if ((x >= cardX) && (x <= cardX + cardWidth)) {
                    // Tapping the armed card again disarms it; taps in the bar between cards are
                    // swallowed without effect.
                    selectedCard = (selectedCard == card ? -1 : card);
                    return true;
                }
            }
            return true;
        }
        // Taps above the board or beyond its width are ignored; taps below it fail the row check
        // further down.
        if ((y < boardY) || (x < boardX) || (x > boardX + cellWidth * COLUMNS))
            return true;
        // Truncating the offset picks the cell, e.g. with boardX 4 and cellWidth 40 a tap at x=130
        // gives (130-4)/40 = 3.15, column 3.
        int column = (int) ((x - boardX) / cellWidth);
        int row = (int) ((y - boardY) / cellHeight);
        if ((column < 0) || (column >= COLUMNS) || (row < 0) || (row >= ROWS))
            return true;
        if (selectedCard < 0)
            return true;
        // An occupied cell rejects the plant but leaves the card armed.
        if (findPlant(row, column) != null)
            return true;
        int cost = PLANT_COSTS[selectedCard];
        // An unaffordable card is disarmed and no sun is spent.
        if (sunCount < cost) {
            selectedCard = -1;
            return true;
        }
        sunCount -= cost;
        // Plant record: cropLeft is the row, cropTop the column, cropRight the card type and
        // scaleX the action timer in ms.
        ZoomState plant = new ZoomState();
        plant.cropLeft = row;
        plant.cropTop = column;
        plant.cropRight = selectedCard;
        plant.scaleX = 0.0F;
        plants.add(plant);
        selectedCard = -1;
        return true;
    }

    @Override
    public void resetGame() {
        boardX = dp(4.0F);
        barY = dp(6.0F);
        barHeight = dp(42.0F);
        boardY = barY + barHeight + dp(8.0F);
        // Example: viewWidth 1080 at density 2 gives boardX 8 and cellWidth (1080-16)/9, about
        // 118.2 px.
        cellWidth = (viewWidth - boardX * 2.0F) / COLUMNS;
        cellHeight = (viewHeight - boardY - dp(10.0F)) / ROWS;
        plants.clear();
        zombies.clear();
        peas.clear();
        suns.clear();
        sunCount = 75;
        selectedCard = -1;
        // First sky sun drops after 2 s and the first zombie arrives after 5 s.
        sunTimer = 2000.0F;
        zombieTimer = 5000.0F;
        waveTimer = 0.0F;
        waveNumber = 1;
        score = 0;
    }

    @Override
    public void onScoreUpdate(int elapsedMs) {
        // Elapsed seconds scale every per-second speed, e.g. a 16 ms frame gives seconds = 0.016.
        float seconds = elapsedMs / 1000.0F;
        sunTimer -= elapsedMs;
        if (sunTimer <= 0.0F) {
            // Next sky sun comes 6500 to 8999 ms later.
            sunTimer = (6500 + random.nextInt(2500));
            // Sky sun: x random with 30dp side margins, y starting 20dp above the board, scale the
            // random landing y within the rows, width a fall speed of 60dp/s, rotation a 9000 ms
            // lifetime, visible marking it as landed.
            Bounds sun = new Bounds();
            sun.x = (dp(30.0F) + random.nextFloat() * (viewWidth - dp(60.0F)));
            sun.y = (boardY - dp(20.0F));
            sun.height = sun.x;
            sun.scale = (boardY + random.nextFloat() * (cellHeight * ROWS - dp(20.0F)));
            sun.width = dp(60.0F);
            sun.rotation = 9000.0F;
            suns.add(sun);
        }
        int index = suns.size() - 1;
        Bounds sun;
        // Iterating backwards lets remove(index) run without skipping the next element.
        while (index >= 0) {
            sun = (Bounds) suns.get(index);
            // Lifetime runs down even while the sun is still falling.
            sun.rotation -= elapsedMs;
            if (!sun.visible) {
                if (sun.y < sun.scale) {
                    sun.y += sun.width * seconds;
                } else {
                    sun.visible = true;
                }
            }
            if (sun.rotation <= 0.0F)
                suns.remove(index);
            --index;
        }
        for (ZoomState plant : (ArrayList<ZoomState>) plants) {
            // scaleY accumulates seconds and drives the bobbing and petal spin in drawPlant.
            plant.scaleY += seconds;
            if (plant.cropRight == CARD_PRODUCER) {
                plant.scaleX += elapsedMs;
                // A producer emits a sun every 8000 ms, placed just above itself, already landed
                // so it never falls, with a 7000 ms lifetime.
                if (plant.scaleX > 8000.0F) {
                    plant.scaleX = 0.0F;
                    sun = new Bounds();
                    sun.x = columnX(plant.cropTop);
                    sun.y = (rowY(plant.cropLeft) - dp(6.0F));
                    sun.height = sun.x;
                    sun.scale = (sun.y + dp(4.0F));
                    sun.visible = true;
                    sun.rotation = 7000.0F;
                    suns.add(sun);
                }
            } else if (plant.cropRight == CARD_SHOOTER) {
                // The shot timer keeps growing with no target, so a shooter fires at once when a
                // zombie enters range.
                plant.scaleX += elapsedMs;
                for (Object object : zombies) {
                    Zombie zombie = (Zombie) object;
                    // Only the first zombie in this row that is right of 0.4 cell before the plant
                    // and no more than 40dp past the screen edge is considered; the loop breaks
                    // whether or not a pea fires.
                    if ((zombie.index == plant.cropLeft) && (zombie.x > columnX(plant.cropTop) - cellWidth * 0.4F) && (zombie.x < viewWidth + dp(40.0F))) {
                        // At most one pea per 1450 ms per shooter.
                        if (plant.scaleX > 1450.0F) {
                            plant.scaleX = 0.0F;
                            Pea pea = new Pea();
                            pea.row = plant.cropLeft;
                            pea.x = (columnX(plant.cropTop) + cellWidth * 0.34F);
                            pea.y = (rowY(plant.cropLeft) - cellHeight * 0.12F);
                            peas.add(pea);
                        }
                        break;
                    }
                }
            }
        }
        index = peas.size() - 1;
        while (index >= 0) {
            Pea pea = (Pea) peas.get(index);
            // Peas fly 360dp/s, about 5.8dp in a 16 ms frame.
            pea.x += dp(360.0F) * seconds;
            boolean hit = false;
            if (pea.x > viewWidth + dp(20.0F)) {
                peas.remove(index);
            } else {
                for (Object object : zombies) {
                    Zombie zombie = (Zombie) object;
                    // The first zombie in list order within 16dp in the same row takes 20 damage
                    // to its health (zombie.y) and the pea is spent.
                    if ((zombie.index == pea.row) && (Math.abs(zombie.x - pea.x) < dp(16.0F))) {
                        zombie.y -= 20.0F;
                        hit = true;
                        break;
                    }
                }
                if (hit) peas.remove(index);
            }
            --index;
        }
        zombieTimer -= elapsedMs;
        if (zombieTimer <= 0.0F) {
            // The spawn gap shrinks 340 ms per wave down to 1800 ms: wave 1 gives 4860 ms, wave 10
            // and later 1800 ms.
            zombieTimer = Math.max(1800, 5200 - waveNumber * 340);
            Zombie zombie = new Zombie();
            // Zombie: index is the row, x starts 20dp past the right edge, y is health 100 + 22
            // per wave after the first (wave 3: 144, so 8 pea hits), height is the sway phase.
            zombie.index = random.nextInt(ROWS);
            zombie.x = (viewWidth + dp(20.0F));
            zombie.y = (100 + (waveNumber - 1) * 22);
            zombie.height = 0.0F;
            zombies.add(zombie);
        }
        index = zombies.size() - 1;
        while (index >= 0) {
            Zombie zombie = (Zombie) zombies.get(index);
            // Dead zombies are removed here rather than at hit time, scoring 12 each.
            if (zombie.y <= 0.0F) {
                zombies.remove(index);
                score += 12;
            } else {
                // Sway phase advances 4 radians per second.
                zombie.height += seconds * 4.0F;
                ZoomState blocker = null;
                float blockerX = -1.0F;
                // The blocking plant is in the same row with its center between 0.62 cell left of
                // the zombie and 6dp right of it; the rightmost such plant wins.
                for (Object object : plants) {
                    ZoomState p = (ZoomState) object;
                    if (p.cropLeft != zombie.index)
                        continue;
                    float px = columnX(p.cropTop);
                    if (px < zombie.x + dp(6.0F) && px > zombie.x - cellWidth * 0.62F && px > blockerX) {
                        blocker = p;
                        blockerX = px;
                    }
                }
                if (blocker != null) {
                    zombie.selected = true;
                    // width is the bite timer: each bite after 700 ms takes 22 from the plant's
                    // maxScale, removing it at 0 or below, and the zombie stays put while eating.
                    zombie.width += elapsedMs;
                    if (zombie.width > 700.0F) {
                        zombie.width = 0.0F;
                        blocker.maxScale -= 22.0F;
                        if (blocker.maxScale <= 0.0F)
                            plants.remove(blocker);
                    }
                } else {
                    zombie.selected = false;
                    // An unblocked zombie walks left at 22dp/s.
                    zombie.x -= dp(22.0F) * seconds;
                }
                if (zombie.x < boardX - dp(6.0F)) {
                    // Ending the game returns at once, skipping the remaining zombies and the wave
                    // timer for this frame.
                    endGame();
                    return;
                }
            }
            --index;
        }
        waveTimer += elapsedMs;
        if (waveTimer > 22000.0F) {
            waveTimer = 0.0F;
            ++waveNumber;
        }
    }

    @Override
    public void drawGame(Canvas canvas) {
        drawBackground(canvas, 0xFF101A12, 0x2A66BB6A);
        for (int row = 0; row < ROWS; ++row) {
            for (int column = 0; column < COLUMNS; ++column) {
                // Alternating shades form a checkerboard over the 45 cells.
                fillPaint.setColor((row + column) % 2 == 0 ? 0xFF2E4A2A : 0xFF355431);
                canvas.drawRect(boardX + column * cellWidth, boardY + row * cellHeight, boardX + (column + 1) * cellWidth, boardY + (row + 1) * cellHeight, fillPaint);
            }
        }
        // While a card is armed, every empty cell gets an outline as a planting target.
        if (selectedCard >= 0) {
            strokePaint.setColor(0x66FB7299);
            strokePaint.setStrokeWidth(dp(1.4F));
            for (int row = 0; row < ROWS; ++row) {
                for (int column = 0; column < COLUMNS; ++column) {
                    if (findPlant(row, column) == null)
                        canvas.drawRect(boardX + column * cellWidth + dp(2.0F), boardY + row * cellHeight + dp(2.0F), boardX + (column + 1) * cellWidth - dp(2.0F), boardY + (row + 1) * cellHeight - dp(2.0F), strokePaint);
                }
            }
        }
        // Draw order puts zombies over plants and peas, suns above them and the HUD last.
        for (ZoomState plant : (ArrayList<ZoomState>) plants)
            drawPlant(canvas, plant);
        for (Pea pea : (ArrayList<Pea>) peas) {
            fillPaint.setColor(0xFF9CCC65);
            canvas.drawCircle(pea.x, pea.y, dp(5.0F), fillPaint);
            fillPaint.setColor(0xFFC5E1A5);
            canvas.drawCircle(pea.x - dp(1.4F), pea.y - dp(1.4F), dp(2.0F), fillPaint);
        }
        for (Object object : zombies)
            drawZombie(canvas, (Zombie) object);
        for (Bounds sun : (ArrayList<Bounds>) suns) {
            // Suns fade linearly over their final 1800 ms, e.g. 900 ms left gives alpha 0.5 and an
            // alpha byte of 127.
            float alpha = sun.rotation < 1800.0F ? sun.rotation / 1800.0F : 1.0F;
            fillPaint.setColor((int) (70.0F * alpha) << 24 | 0xFFD54F);
            ShapeBitmaps.drawBitmapCentered(canvas, ShapeBitmaps.createCircleBitmap(0xFF66BB6A, dp(40.0F)), sun.x, sun.y, dp(40.0F), dp(40.0F));
            fillPaint.setColor((int) (255.0F * alpha) << 24 | 0xFFD54F);
            canvas.drawCircle(sun.x, sun.y, dp(11.0F), fillPaint);
            fillPaint.setColor((int) (230.0F * alpha) << 24 | 0xFFF59D);
            canvas.drawCircle(sun.x - dp(3.0F), sun.y - dp(3.0F), dp(4.0F), fillPaint);
        }
        drawHud(canvas);
        drawToast(canvas, "\u70b9\u5361\u7247\u9009\u690d\u7269\uff0c\u518d\u70b9\u8349\u576a\u79cd\u4e0b \u00b7 \u70b9\u9633\u5149\u6536\u96c6");
    }

    public void drawHud(Canvas canvas) {
        // The sun counter box spans 54dp to 142dp, just left of the first card at 148dp.
        drawRoundRect(canvas, dp(54.0F), barY, dp(142.0F), barY + barHeight, 0xFF23262D, dp(10.0F));
        fillPaint.setColor(0xFFFFD54F);
        canvas.drawCircle(dp(68.0F), barY + barHeight / 2.0F, dp(9.0F), fillPaint);
        drawTextLeft(canvas, String.valueOf(sunCount), dp(82.0F), barY + barHeight / 2.0F + dp(5.0F), 15.0F, 0xFFFFE082);
        drawTextLeft(canvas, "\u9633\u5149", dp(82.0F), barY + barHeight / 2.0F + dp(18.0F), 8.0F, 0xFF9AA0AB);
        float cardWidth = dp(52.0F);
        float cardGap = dp(5.0F);
        float cardLeft = dp(148.0F);
        for (int card = 0; card < 3; ++card) {
            boolean sel = selectedCard == card;
            // A cost is drawn in red while sunCount cannot cover it.
            boolean afford = sunCount >= PLANT_COSTS[card];
            drawRoundRect(canvas, cardLeft, barY, cardLeft + cardWidth, barY + barHeight, sel ? 0x33FB7299 : 0xFF23262D, dp(9.0F));
            if (sel)
                drawRoundRectStroke(canvas, cardLeft, barY, cardLeft + cardWidth, barY + barHeight, 0xFFFB7299, dp(9.0F), dp(1.6F));
            float cardX = cardLeft + cardWidth / 2.0F;
            float cardY = barY + barHeight * 0.4F;
            if (card == CARD_PRODUCER) {
                fillPaint.setColor(0xFFFFD54F);
                canvas.drawCircle(cardX, cardY, dp(8.0F), fillPaint);
            } else if (card == CARD_SHOOTER) {
                fillPaint.setColor(0xFF66BB6A);
                canvas.drawCircle(cardX, cardY, dp(8.0F), fillPaint);
                fillPaint.setColor(0xFF1B5E20);
                canvas.drawCircle(cardX - dp(2.5F), cardY - dp(1.0F), dp(1.4F), fillPaint);
            } else {
                fillPaint.setColor(0xFF8D6E63);
                canvas.drawCircle(cardX, cardY, dp(8.0F), fillPaint);
            }
            drawText(canvas, String.valueOf(PLANT_COSTS[card]), cardX, barY + barHeight - dp(6.0F), 10.0F, afford ? 0xFFFFE082 : 0xFFE57373, Paint.Align.CENTER);
            // Each card advances 57dp, the same step onGameTouch uses for hit testing.
            cardLeft += cardWidth + cardGap;
        }
        // Shows the wave number and the live zombie count under the bar.
        drawText(canvas, "\u7b2c " + waveNumber + " \u6ce2 \u00b7 \u50f5\u5c38 " + zombies.size(), dp(54.0F), barY + barHeight + dp(18.0F), 10.0F, 0xFF8A909C, Paint.Align.LEFT);
    }

    public void drawPlant(Canvas canvas, ZoomState plant) {
        float cx = columnX(plant.cropTop);
        float cy = rowY(plant.cropLeft);
        // Bob swings within ±1.6dp, driven by the plant's accumulated seconds.
        float bob = (float) Math.sin(plant.scaleY * 2.2) * dp(1.6F);
        switch (plant.cropRight) {
            case CARD_PRODUCER:
                fillPaint.setColor(0xFF6D4C41);
                canvas.drawRect(cx - dp(2.5F), cy, cx + dp(2.5F), cy + cellHeight * 0.22F, fillPaint);
                fillPaint.setColor(0xFFFDD835);
                for (int petal = 0; petal < 8; ++petal) {
                    // Eight petals sit 45° apart and rotate at 0.6 rad/s.
                    double angle = petal * Math.PI / 4.0 + plant.scaleY * 0.6;
                    canvas.drawCircle(cx + (float) Math.cos(angle) * dp(11.0F), cy + bob + (float) Math.sin(angle) * dp(11.0F), dp(5.0F), fillPaint);
                }
                fillPaint.setColor(0xFFFFEE58);
                canvas.drawCircle(cx, cy + bob, dp(9.0F), fillPaint);
                fillPaint.setColor(0xFF5D4037);
                canvas.drawCircle(cx - dp(3.0F), cy + bob, dp(1.6F), fillPaint);
                canvas.drawCircle(cx + dp(3.0F), cy + bob, dp(1.6F), fillPaint);
                break;
            case CARD_SHOOTER:
                fillPaint.setColor(0xFF2E7D32);
                canvas.drawRect(cx - dp(2.5F), cy + dp(2.0F), cx + dp(2.5F), cy + cellHeight * 0.24F, fillPaint);
                fillPaint.setColor(0xFF66BB6A);
                canvas.drawCircle(cx, cy + bob, dp(12.0F), fillPaint);
                fillPaint.setColor(0xFF81C784);
                canvas.drawCircle(cx - dp(3.0F), cy + bob - dp(3.0F), dp(5.0F), fillPaint);
                drawRoundRect(canvas, cx + dp(6.0F), cy + bob - dp(4.0F), cx + dp(18.0F), cy + bob + dp(4.0F), 0xFF4CAF50, dp(4.0F));
                fillPaint.setColor(0xFF1B5E20);
                canvas.drawCircle(cx - dp(4.0F), cy + bob - dp(2.0F), dp(1.8F), fillPaint);
                break;
            default:
                fillPaint.setColor(0xFF8D6E63);
                canvas.drawCircle(cx, cy + bob, dp(14.0F), fillPaint);
                fillPaint.setColor(0xFFA1887F);
                canvas.drawCircle(cx - dp(4.0F), cy + bob - dp(4.0F), dp(7.0F), fillPaint);
                fillPaint.setColor(0xFF4E342E);
                canvas.drawCircle(cx - dp(4.0F), cy + bob - dp(1.0F), dp(1.8F), fillPaint);
                canvas.drawCircle(cx + dp(4.0F), cy + bob - dp(1.0F), dp(1.8F), fillPaint);
                // The wall shows a crack once its health falls below 70.
                if (plant.maxScale < 70.0F) {
                    strokePaint.setColor(0x66000000);
                    strokePaint.setStrokeWidth(dp(1.4F));
                    canvas.drawLine(cx - dp(6.0F), cy + bob - dp(6.0F), cx + dp(2.0F), cy + bob + dp(4.0F), strokePaint);
                }
                break;
        }
    }

    public void drawZombie(Canvas canvas, Zombie zombie) {
        float cx = zombie.x;
        float cy = rowY(zombie.index);
        // One sway value moves legs and arms in opposite directions.
        float sway = (float) Math.sin(zombie.height) * dp(2.0F);
        fillPaint.setColor(0x33000000);
        canvas.drawOval(cx - dp(14.0F), cy + cellHeight * 0.30F, cx + dp(14.0F), cy + cellHeight * 0.40F, fillPaint);
        strokePaint.setStrokeWidth(dp(5.0F));
        strokePaint.setColor(0xFF4E5D3A);
        canvas.drawLine(cx - dp(4.0F), cy + dp(8.0F), cx - dp(7.0F), cy + cellHeight * 0.32F + sway, strokePaint);
        canvas.drawLine(cx + dp(4.0F), cy + dp(8.0F), cx + dp(7.0F), cy + cellHeight * 0.32F - sway, strokePaint);
        drawRoundRect(canvas, cx - dp(10.0F), cy - dp(14.0F), cx + dp(10.0F), cy + dp(10.0F), 0xFF6B7F52, dp(6.0F));
        strokePaint.setStrokeWidth(dp(4.5F));
        strokePaint.setColor(0xFF7D9163);
        canvas.drawLine(cx - dp(8.0F), cy - dp(8.0F), cx - dp(20.0F), cy - dp(2.0F) + sway, strokePaint);
        canvas.drawLine(cx + dp(8.0F), cy - dp(8.0F), cx + dp(20.0F), cy - dp(4.0F) - sway, strokePaint);
        fillPaint.setColor(0xFF9BB37A);
        canvas.drawCircle(cx, cy - dp(24.0F), dp(10.0F), fillPaint);
        fillPaint.setColor(0xFF2B3320);
        canvas.drawCircle(cx - dp(3.6F), cy - dp(26.0F), dp(1.9F), fillPaint);
        canvas.drawCircle(cx + dp(3.6F), cy - dp(26.0F), dp(1.9F), fillPaint);
        strokePaint.setColor(0xFF2B3320);
        strokePaint.setStrokeWidth(dp(1.4F));
        canvas.drawLine(cx - dp(4.0F), cy - dp(19.0F), cx + dp(4.0F), cy - dp(19.0F), strokePaint);
        float barW = dp(16.0F);
        drawRoundRect(canvas, cx - barW, cy - dp(40.0F), cx + barW, cy - dp(37.0F), 0x66000000, dp(1.5F));
        // Health bar fill is current health over the starting health of the current wave, clamped
        // to 0..1.
        float progress = zombie.y / ((waveNumber - 1) * 22 + 100.0F);
        progress = Math.max(0.0F, Math.min(1.0F, progress));
        drawRoundRect(canvas, cx - barW, cy - dp(40.0F), cx - barW + barW * 2.0F * progress, cy - dp(37.0F), 0xFFE53935, dp(1.5F));
    }

    public float columnX(int column) {
        // Center of a column, e.g. column 0 gives boardX + cellWidth/2.
        return boardX + (column + 0.5F) * cellWidth;
    }

    public float rowY(int row) {
        return boardY + (row + 0.5F) * cellHeight;
    }

    /**
     * Linear scan by row, then column; returns the first match or null.
     */
    public ZoomState findPlant(int row, int column) {
        for (Object object : plants) {
            ZoomState plant = (ZoomState) object;
            if ((plant.cropLeft == row) && (plant.cropTop == column))
                return plant;
        }
        return null;
    }
}
