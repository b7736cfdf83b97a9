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

    public PlantWarView(Context paramContext) {
        super(paramContext);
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
    public boolean onGameTouch(MotionEvent paramMotionEvent) {
        // Only ACTION_DOWN acts, but every event is reported as consumed.
        if (paramMotionEvent.getActionMasked() != 0)
            return true;
        float f1 = paramMotionEvent.getX();
        float f2 = paramMotionEvent.getY();
        // Suns are tested newest first, so overlapping suns yield the one drawn on top; any tap
        // within 26dp of a center collects it, whether landed or still falling.
        for (int n = suns.size() - 1; n >= 0; --n) {
            Bounds localBounds = (Bounds) suns.get(n);
            if (Math.hypot(f1 - localBounds.x, f2 - localBounds.y) < dp(26.0F)) {
                suns.remove(n);
                sunCount += 25;
                return true;
            }
        }
        // Card geometry must match drawHud: card m spans from 148dp + m*57dp to 52dp past that,
        // e.g. card 1 covers 205dp to 257dp.
        float f3 = dp(52.0F);
        float f4 = dp(148.0F);
        if ((f2 >= barY) && (f2 <= barY + barHeight)) {
            for (int m = 0; m < 3; ++m) {
                float f = f4 + m * (f3 + dp(5.0F));
                if ((f1 >= f) && (f1 <= f + f3)) {
                    // Tapping the armed card again disarms it; taps in the bar between cards are
                    // swallowed without effect.
                    selectedCard = (selectedCard == m ? -1 : m);
                    return true;
                }
            }
            return true;
        }
        // Taps above the board or beyond its width are ignored; taps below it fail the row check
        // further down.
        if ((f2 < boardY) || (f1 < boardX) || (f1 > boardX + cellWidth * COLUMNS))
            return true;
        // Truncating the offset picks the cell, e.g. with boardX 4 and cellWidth 40 a tap at x=130
        // gives (130-4)/40 = 3.15, column 3.
        int i = (int) ((f1 - boardX) / cellWidth);
        int j = (int) ((f2 - boardY) / cellHeight);
        if ((i < 0) || (i >= COLUMNS) || (j < 0) || (j >= ROWS))
            return true;
        if (selectedCard < 0)
            return true;
        // An occupied cell rejects the plant but leaves the card armed.
        if (findPlant(j, i) != null)
            return true;
        int k = PLANT_COSTS[selectedCard];
        // An unaffordable card is disarmed and no sun is spent.
        if (sunCount < k) {
            selectedCard = -1;
            return true;
        }
        sunCount -= k;
        // Plant record: cropLeft is the row, cropTop the column, cropRight the card type and
        // scaleX the action timer in ms.
        ZoomState localZoomState = new ZoomState();
        localZoomState.cropLeft = j;
        localZoomState.cropTop = i;
        localZoomState.cropRight = selectedCard;
        localZoomState.scaleX = 0.0F;
        plants.add(localZoomState);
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
    public void onScoreUpdate(int paramTime) {
        // Elapsed seconds scale every per-second speed, e.g. a 16 ms frame gives f = 0.016.
        float f = paramTime / 1000.0F;
        sunTimer -= paramTime;
        if (sunTimer <= 0.0F) {
            // Next sky sun comes 6500 to 8999 ms later.
            sunTimer = (6500 + random.nextInt(2500));
            // Sky sun: x random with 30dp side margins, y starting 20dp above the board, scale the
            // random landing y within the rows, width a fall speed of 60dp/s, rotation a 9000 ms
            // lifetime, visible marking it as landed.
            Bounds localBounds = new Bounds();
            localBounds.x = (dp(30.0F) + random.nextFloat() * (viewWidth - dp(60.0F)));
            localBounds.y = (boardY - dp(20.0F));
            localBounds.height = localBounds.x;
            localBounds.scale = (boardY + random.nextFloat() * (cellHeight * ROWS - dp(20.0F)));
            localBounds.width = dp(60.0F);
            localBounds.rotation = 9000.0F;
            suns.add(localBounds);
        }
        int n = suns.size() - 1;
        Bounds localBounds;
        // Iterating backwards lets remove(n) run without skipping the next element.
        while (n >= 0) {
            localBounds = (Bounds) suns.get(n);
            // Lifetime runs down even while the sun is still falling.
            localBounds.rotation -= paramTime;
            if (!localBounds.visible) {
                if (localBounds.y < localBounds.scale) {
                    localBounds.y += localBounds.width * f;
                } else {
                    localBounds.visible = true;
                }
            }
            if (localBounds.rotation <= 0.0F)
                suns.remove(n);
            --n;
        }
        for (ZoomState localZoomState : (ArrayList<ZoomState>) plants) {
            // scaleY accumulates seconds and drives the bobbing and petal spin in drawPlant.
            localZoomState.scaleY += f;
            if (localZoomState.cropRight == CARD_PRODUCER) {
                localZoomState.scaleX += paramTime;
                // A producer emits a sun every 8000 ms, placed just above itself, already landed
                // so it never falls, with a 7000 ms lifetime.
                if (localZoomState.scaleX > 8000.0F) {
                    localZoomState.scaleX = 0.0F;
                    localBounds = new Bounds();
                    localBounds.x = columnX(localZoomState.cropTop);
                    localBounds.y = (rowY(localZoomState.cropLeft) - dp(6.0F));
                    localBounds.height = localBounds.x;
                    localBounds.scale = (localBounds.y + dp(4.0F));
                    localBounds.visible = true;
                    localBounds.rotation = 7000.0F;
                    suns.add(localBounds);
                }
            } else if (localZoomState.cropRight == CARD_SHOOTER) {
                // The shot timer keeps growing with no target, so a shooter fires at once when a
                // zombie enters range.
                localZoomState.scaleX += paramTime;
                for (Object object : zombies) {
                    Zombie region = (Zombie) object;
                    // Only the first zombie in this row that is right of 0.4 cell before the plant
                    // and no more than 40dp past the screen edge is considered; the loop breaks
                    // whether or not a pea fires.
                    if ((region.index == localZoomState.cropLeft) && (region.x > columnX(localZoomState.cropTop) - cellWidth * 0.4F) && (region.x < viewWidth + dp(40.0F))) {
                        // At most one pea per 1450 ms per shooter.
                        if (localZoomState.scaleX > 1450.0F) {
                            localZoomState.scaleX = 0.0F;
                            Pea Pea = new Pea();
                            Pea.row = localZoomState.cropLeft;
                            Pea.x = (columnX(localZoomState.cropTop) + cellWidth * 0.34F);
                            Pea.y = (rowY(localZoomState.cropLeft) - cellHeight * 0.12F);
                            peas.add(Pea);
                        }
                        break;
                    }
                }
            }
        }
        n = peas.size() - 1;
        while (n >= 0) {
            Pea Pea = (Pea) peas.get(n);
            // Peas fly 360dp/s, about 5.8dp in a 16 ms frame.
            Pea.x += dp(360.0F) * f;
            boolean hit = false;
            if (Pea.x > viewWidth + dp(20.0F)) {
                peas.remove(n);
            } else {
                for (Object object : zombies) {
                    Zombie region = (Zombie) object;
                    // The first zombie in list order within 16dp in the same row takes 20 damage
                    // to its health (region.y) and the pea is spent.
                    if ((region.index == Pea.row) && (Math.abs(region.x - Pea.x) < dp(16.0F))) {
                        region.y -= 20.0F;
                        hit = true;
                        break;
                    }
                }
                if (hit) peas.remove(n);
            }
            --n;
        }
        zombieTimer -= paramTime;
        if (zombieTimer <= 0.0F) {
            // The spawn gap shrinks 340 ms per wave down to 1800 ms: wave 1 gives 4860 ms, wave 10
            // and later 1800 ms.
            zombieTimer = Math.max(1800, 5200 - waveNumber * 340);
            Zombie region = new Zombie();
            // Zombie: index is the row, x starts 20dp past the right edge, y is health 100 + 22
            // per wave after the first (wave 3: 144, so 8 pea hits), height is the sway phase.
            region.index = random.nextInt(ROWS);
            region.x = (viewWidth + dp(20.0F));
            region.y = (100 + (waveNumber - 1) * 22);
            region.height = 0.0F;
            zombies.add(region);
        }
        n = zombies.size() - 1;
        while (n >= 0) {
            Zombie region = (Zombie) zombies.get(n);
            // Dead zombies are removed here rather than at hit time, scoring 12 each.
            if (region.y <= 0.0F) {
                zombies.remove(n);
                score += 12;
            } else {
                // Sway phase advances 4 radians per second.
                region.height += f * 4.0F;
                ZoomState ZoomState = null;
                float f2 = -1.0F;
                // The blocking plant is in the same row with its center between 0.62 cell left of
                // the zombie and 6dp right of it; the rightmost such plant wins.
                for (Object object : plants) {
                    ZoomState p = (ZoomState) object;
                    if (p.cropLeft != region.index)
                        continue;
                    float px = columnX(p.cropTop);
                    if (px < region.x + dp(6.0F) && px > region.x - cellWidth * 0.62F && px > f2) {
                        ZoomState = p;
                        f2 = px;
                    }
                }
                if (ZoomState != null) {
                    region.selected = true;
                    // width is the bite timer: each bite after 700 ms takes 22 from the plant's
                    // maxScale, removing it at 0 or below, and the zombie stays put while eating.
                    region.width += paramTime;
                    if (region.width > 700.0F) {
                        region.width = 0.0F;
                        ZoomState.maxScale -= 22.0F;
                        if (ZoomState.maxScale <= 0.0F)
                            plants.remove(ZoomState);
                    }
                } else {
                    region.selected = false;
                    // An unblocked zombie walks left at 22dp/s.
                    region.x -= dp(22.0F) * f;
                }
                if (region.x < boardX - dp(6.0F)) {
                    // Ending the game returns at once, skipping the remaining zombies and the wave
                    // timer for this frame.
                    endGame();
                    return;
                }
            }
            --n;
        }
        waveTimer += paramTime;
        if (waveTimer > 22000.0F) {
            waveTimer = 0.0F;
            ++waveNumber;
        }
    }

    @Override
    public void drawGame(Canvas paramCanvas) {
        drawBackground(paramCanvas, 0xFF101A12, 0x2A66BB6A);
        for (int n = 0; n < ROWS; ++n) {
            for (int m = 0; m < COLUMNS; ++m) {
                // Alternating shades form a checkerboard over the 45 cells.
                fillPaint.setColor((n + m) % 2 == 0 ? 0xFF2E4A2A : 0xFF355431);
                paramCanvas.drawRect(boardX + m * cellWidth, boardY + n * cellHeight, boardX + (m + 1) * cellWidth, boardY + (n + 1) * cellHeight, fillPaint);
            }
        }
        // While a card is armed, every empty cell gets an outline as a planting target.
        if (selectedCard >= 0) {
            strokePaint.setColor(0x66FB7299);
            strokePaint.setStrokeWidth(dp(1.4F));
            for (int n = 0; n < ROWS; ++n) {
                for (int m = 0; m < COLUMNS; ++m) {
                    if (findPlant(n, m) == null)
                        paramCanvas.drawRect(boardX + m * cellWidth + dp(2.0F), boardY + n * cellHeight + dp(2.0F), boardX + (m + 1) * cellWidth - dp(2.0F), boardY + (n + 1) * cellHeight - dp(2.0F), strokePaint);
                }
            }
        }
        // Draw order puts zombies over plants and peas, suns above them and the HUD last.
        for (ZoomState localZoomState : (ArrayList<ZoomState>) plants)
            drawPlant(paramCanvas, localZoomState);
        for (Pea pea : (ArrayList<Pea>) peas) {
            fillPaint.setColor(0xFF9CCC65);
            paramCanvas.drawCircle(pea.x, pea.y, dp(5.0F), fillPaint);
            fillPaint.setColor(0xFFC5E1A5);
            paramCanvas.drawCircle(pea.x - dp(1.4F), pea.y - dp(1.4F), dp(2.0F), fillPaint);
        }
        for (Object object : zombies)
            drawZombie(paramCanvas, (Zombie) object);
        for (Bounds localBounds : (ArrayList<Bounds>) suns) {
            // Suns fade linearly over their final 1800 ms, e.g. 900 ms left gives alpha 0.5 and an
            // alpha byte of 127.
            float alpha = localBounds.rotation < 1800.0F ? localBounds.rotation / 1800.0F : 1.0F;
            fillPaint.setColor((int) (70.0F * alpha) << 24 | 0xFFD54F);
            ShapeBitmaps.drawBitmapCentered(paramCanvas, ShapeBitmaps.createCircleBitmap(0xFF66BB6A, dp(40.0F)), localBounds.x, localBounds.y, dp(40.0F), dp(40.0F));
            fillPaint.setColor((int) (255.0F * alpha) << 24 | 0xFFD54F);
            paramCanvas.drawCircle(localBounds.x, localBounds.y, dp(11.0F), fillPaint);
            fillPaint.setColor((int) (230.0F * alpha) << 24 | 0xFFF59D);
            paramCanvas.drawCircle(localBounds.x - dp(3.0F), localBounds.y - dp(3.0F), dp(4.0F), fillPaint);
        }
        drawHud(paramCanvas);
        drawToast(paramCanvas, "\u70b9\u5361\u7247\u9009\u690d\u7269\uff0c\u518d\u70b9\u8349\u576a\u79cd\u4e0b \u00b7 \u70b9\u9633\u5149\u6536\u96c6");
    }

    public void drawHud(Canvas paramCanvas) {
        // The sun counter box spans 54dp to 142dp, just left of the first card at 148dp.
        drawRoundRect(paramCanvas, dp(54.0F), barY, dp(142.0F), barY + barHeight, 0xFF23262D, dp(10.0F));
        fillPaint.setColor(0xFFFFD54F);
        paramCanvas.drawCircle(dp(68.0F), barY + barHeight / 2.0F, dp(9.0F), fillPaint);
        drawTextLeft(paramCanvas, String.valueOf(sunCount), dp(82.0F), barY + barHeight / 2.0F + dp(5.0F), 15.0F, 0xFFFFE082);
        drawTextLeft(paramCanvas, "\u9633\u5149", dp(82.0F), barY + barHeight / 2.0F + dp(18.0F), 8.0F, 0xFF9AA0AB);
        float f3 = dp(52.0F);
        float f4 = dp(5.0F);
        float f2 = dp(148.0F);
        for (int m = 0; m < 3; ++m) {
            boolean sel = selectedCard == m;
            // A cost is drawn in red while sunCount cannot cover it.
            boolean afford = sunCount >= PLANT_COSTS[m];
            drawRoundRect(paramCanvas, f2, barY, f2 + f3, barY + barHeight, sel ? 0x33FB7299 : 0xFF23262D, dp(9.0F));
            if (sel)
                drawRoundRectStroke(paramCanvas, f2, barY, f2 + f3, barY + barHeight, 0xFFFB7299, dp(9.0F), dp(1.6F));
            float cardX = f2 + f3 / 2.0F;
            float cardY = barY + barHeight * 0.4F;
            if (m == CARD_PRODUCER) {
                fillPaint.setColor(0xFFFFD54F);
                paramCanvas.drawCircle(cardX, cardY, dp(8.0F), fillPaint);
            } else if (m == CARD_SHOOTER) {
                fillPaint.setColor(0xFF66BB6A);
                paramCanvas.drawCircle(cardX, cardY, dp(8.0F), fillPaint);
                fillPaint.setColor(0xFF1B5E20);
                paramCanvas.drawCircle(cardX - dp(2.5F), cardY - dp(1.0F), dp(1.4F), fillPaint);
            } else {
                fillPaint.setColor(0xFF8D6E63);
                paramCanvas.drawCircle(cardX, cardY, dp(8.0F), fillPaint);
            }
            drawText(paramCanvas, String.valueOf(PLANT_COSTS[m]), cardX, barY + barHeight - dp(6.0F), 10.0F, afford ? 0xFFFFE082 : 0xFFE57373, Paint.Align.CENTER);
            // Each card advances 57dp, the same step onGameTouch uses for hit testing.
            f2 += f3 + f4;
        }
        // Shows the wave number and the live zombie count under the bar.
        drawText(paramCanvas, "\u7b2c " + waveNumber + " \u6ce2 \u00b7 \u50f5\u5c38 " + zombies.size(), dp(54.0F), barY + barHeight + dp(18.0F), 10.0F, 0xFF8A909C, Paint.Align.LEFT);
    }

    public void drawPlant(Canvas paramCanvas, ZoomState paramZoomState) {
        float cx = columnX(paramZoomState.cropTop);
        float cy = rowY(paramZoomState.cropLeft);
        // Bob swings within ±1.6dp, driven by the plant's accumulated seconds.
        float bob = (float) Math.sin(paramZoomState.scaleY * 2.2) * dp(1.6F);
        switch (paramZoomState.cropRight) {
            case CARD_PRODUCER:
                fillPaint.setColor(0xFF6D4C41);
                paramCanvas.drawRect(cx - dp(2.5F), cy, cx + dp(2.5F), cy + cellHeight * 0.22F, fillPaint);
                fillPaint.setColor(0xFFFDD835);
                for (int a = 0; a < 8; ++a) {
                    // Eight petals sit 45° apart and rotate at 0.6 rad/s.
                    double angle = a * Math.PI / 4.0 + paramZoomState.scaleY * 0.6;
                    paramCanvas.drawCircle(cx + (float) Math.cos(angle) * dp(11.0F), cy + bob + (float) Math.sin(angle) * dp(11.0F), dp(5.0F), fillPaint);
                }
                fillPaint.setColor(0xFFFFEE58);
                paramCanvas.drawCircle(cx, cy + bob, dp(9.0F), fillPaint);
                fillPaint.setColor(0xFF5D4037);
                paramCanvas.drawCircle(cx - dp(3.0F), cy + bob, dp(1.6F), fillPaint);
                paramCanvas.drawCircle(cx + dp(3.0F), cy + bob, dp(1.6F), fillPaint);
                break;
            case CARD_SHOOTER:
                fillPaint.setColor(0xFF2E7D32);
                paramCanvas.drawRect(cx - dp(2.5F), cy + dp(2.0F), cx + dp(2.5F), cy + cellHeight * 0.24F, fillPaint);
                fillPaint.setColor(0xFF66BB6A);
                paramCanvas.drawCircle(cx, cy + bob, dp(12.0F), fillPaint);
                fillPaint.setColor(0xFF81C784);
                paramCanvas.drawCircle(cx - dp(3.0F), cy + bob - dp(3.0F), dp(5.0F), fillPaint);
                drawRoundRect(paramCanvas, cx + dp(6.0F), cy + bob - dp(4.0F), cx + dp(18.0F), cy + bob + dp(4.0F), 0xFF4CAF50, dp(4.0F));
                fillPaint.setColor(0xFF1B5E20);
                paramCanvas.drawCircle(cx - dp(4.0F), cy + bob - dp(2.0F), dp(1.8F), fillPaint);
                break;
            default:
                fillPaint.setColor(0xFF8D6E63);
                paramCanvas.drawCircle(cx, cy + bob, dp(14.0F), fillPaint);
                fillPaint.setColor(0xFFA1887F);
                paramCanvas.drawCircle(cx - dp(4.0F), cy + bob - dp(4.0F), dp(7.0F), fillPaint);
                fillPaint.setColor(0xFF4E342E);
                paramCanvas.drawCircle(cx - dp(4.0F), cy + bob - dp(1.0F), dp(1.8F), fillPaint);
                paramCanvas.drawCircle(cx + dp(4.0F), cy + bob - dp(1.0F), dp(1.8F), fillPaint);
                // The wall shows a crack once its health falls below 70.
                if (paramZoomState.maxScale < 70.0F) {
                    strokePaint.setColor(0x66000000);
                    strokePaint.setStrokeWidth(dp(1.4F));
                    paramCanvas.drawLine(cx - dp(6.0F), cy + bob - dp(6.0F), cx + dp(2.0F), cy + bob + dp(4.0F), strokePaint);
                }
                break;
        }
    }

    public void drawZombie(Canvas paramCanvas, Zombie paramRegion) {
        float cx = paramRegion.x;
        float cy = rowY(paramRegion.index);
        // One sway value moves legs and arms in opposite directions.
        float sway = (float) Math.sin(paramRegion.height) * dp(2.0F);
        fillPaint.setColor(0x33000000);
        paramCanvas.drawOval(cx - dp(14.0F), cy + cellHeight * 0.30F, cx + dp(14.0F), cy + cellHeight * 0.40F, fillPaint);
        strokePaint.setStrokeWidth(dp(5.0F));
        strokePaint.setColor(0xFF4E5D3A);
        paramCanvas.drawLine(cx - dp(4.0F), cy + dp(8.0F), cx - dp(7.0F), cy + cellHeight * 0.32F + sway, strokePaint);
        paramCanvas.drawLine(cx + dp(4.0F), cy + dp(8.0F), cx + dp(7.0F), cy + cellHeight * 0.32F - sway, strokePaint);
        drawRoundRect(paramCanvas, cx - dp(10.0F), cy - dp(14.0F), cx + dp(10.0F), cy + dp(10.0F), 0xFF6B7F52, dp(6.0F));
        strokePaint.setStrokeWidth(dp(4.5F));
        strokePaint.setColor(0xFF7D9163);
        paramCanvas.drawLine(cx - dp(8.0F), cy - dp(8.0F), cx - dp(20.0F), cy - dp(2.0F) + sway, strokePaint);
        paramCanvas.drawLine(cx + dp(8.0F), cy - dp(8.0F), cx + dp(20.0F), cy - dp(4.0F) - sway, strokePaint);
        fillPaint.setColor(0xFF9BB37A);
        paramCanvas.drawCircle(cx, cy - dp(24.0F), dp(10.0F), fillPaint);
        fillPaint.setColor(0xFF2B3320);
        paramCanvas.drawCircle(cx - dp(3.6F), cy - dp(26.0F), dp(1.9F), fillPaint);
        paramCanvas.drawCircle(cx + dp(3.6F), cy - dp(26.0F), dp(1.9F), fillPaint);
        strokePaint.setColor(0xFF2B3320);
        strokePaint.setStrokeWidth(dp(1.4F));
        paramCanvas.drawLine(cx - dp(4.0F), cy - dp(19.0F), cx + dp(4.0F), cy - dp(19.0F), strokePaint);
        float barW = dp(16.0F);
        drawRoundRect(paramCanvas, cx - barW, cy - dp(40.0F), cx + barW, cy - dp(37.0F), 0x66000000, dp(1.5F));
        // Health bar fill is current health over the starting health of the current wave, clamped
        // to 0..1.
        float progress = paramRegion.y / ((waveNumber - 1) * 22 + 100.0F);
        progress = Math.max(0.0F, Math.min(1.0F, progress));
        drawRoundRect(paramCanvas, cx - barW, cy - dp(40.0F), cx - barW + barW * 2.0F * progress, cy - dp(37.0F), 0xFFE53935, dp(1.5F));
    }

    public float columnX(int paramInt) {
        // Center of a column, e.g. column 0 gives boardX + cellWidth/2.
        return boardX + (paramInt + 0.5F) * cellWidth;
    }

    public float rowY(int paramInt) {
        return boardY + (paramInt + 0.5F) * cellHeight;
    }

    /**
     * Linear scan by row, then column; returns the first match or null.
     */
    public ZoomState findPlant(int paramInt1, int paramInt2) {
        for (Object object : plants) {
            ZoomState ZoomState = (ZoomState) object;
            if ((ZoomState.cropLeft == paramInt1) && (ZoomState.cropTop == paramInt2))
                return ZoomState;
        }
        return null;
    }
}
