/*
 * Snake on a grid: the snake passes through the walls and wraps to the other side, and it moves
 * faster the more it eats. Only running into its own body ends the round.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Random;

public class SnakeView extends BaseGameView {
    public static final int COLS = 18;
    /**
     * Grid cells as {col, row}, head first. A step adds a new head and drops the tail unless the
     * snake has just eaten.
     */
    public final ArrayList<int[]> body = new ArrayList<>();
    public final Random random = new Random();
    /**
     * rows follows the view height; gridLeft, gridTop and cellSize place the grid in pixels.
     */
    public int rows, cellSize, gridLeft, gridTop;
    public int foodCol, foodRow;
    /**
     * dirX and dirY move the snake on the next step; a touch sets only nextDirX and nextDirY, so
     * two quick turns between steps cannot reverse the snake into its own neck.
     */
    public int dirX = 1, dirY, nextDirX = 1, nextDirY;
    public int eaten;
    /**
     * Milliseconds built up toward the next step.
     */
    public float moveTimer;
    public float touchDownX, touchDownY;

    public SnakeView(Context ctx) {
        super(ctx);
        keySuffix = "snake";
        label = "贪吃蛇";
    }

    @Override
    public void resetGame() {
        // The grid is 18 columns wide and as many rows as fit between the score panel and a dp(20)
        // bottom margin.
        cellSize = (viewWidth - dp(16)) / COLS;
        rows = Math.max(8, (viewHeight - dp(74) - dp(20)) / cellSize);
        gridLeft = (viewWidth - cellSize * COLS) / 2;
        gridTop = dp(74);
        body.clear();
        // Three cells in the middle row, heading right.
        for (int i = 0; i < 3; i++) body.add(new int[]{COLS / 2 - i, rows / 2});
        dirX = 1;
        dirY = 0;
        nextDirX = 1;
        nextDirY = 0;
        eaten = 0;
        moveTimer = 0;
        score = 0;
        placeFood();
    }

    /**
     * 190 ms per step at the start, 7 ms less for each food eaten, never under 70 ms.
     */
    public int stepInterval() {
        return Math.max(70, 190 - eaten * 7);
    }

    @Override
    public void onScoreUpdate(int dt) {
        moveTimer += dt;
        while (moveTimer >= stepInterval() && !gameOver) {
            moveTimer -= stepInterval();
            step();
        }
    }

    /**
     * Moves one cell. A head leaving the grid comes back on the opposite side. Running into the
     * body ends the round; the tail cell counts only when the snake grows this step, since
     * otherwise it moves away. Food adds 10 points and one segment.
     */
    public void step() {
        dirX = nextDirX;
        dirY = nextDirY;
        int[] head = body.get(0);
        int col = (head[0] + dirX + COLS) % COLS;
        int row = (head[1] + dirY + rows) % rows;
        boolean eats = col == foodCol && row == foodRow;
        int checked = eats ? body.size() : body.size() - 1;
        for (int i = 0; i < checked; i++) {
            if (body.get(i)[0] == col && body.get(i)[1] == row) {
                endGame();
                return;
            }
        }
        body.add(0, new int[]{col, row});
        if (eats) {
            eaten++;
            score += 10;
            placeFood();
        } else {
            body.remove(body.size() - 1);
        }
    }

    /**
     * Picks a random free cell; a snake that fills the whole grid ends the round.
     */
    public void placeFood() {
        ArrayList<int[]> free = new ArrayList<>();
        for (int c = 0; c < COLS; c++) {
            for (int r = 0; r < rows; r++) {
                boolean taken = false;
                for (int[] s : body) if (s[0] == c && s[1] == r) taken = true;
                if (!taken) free.add(new int[]{c, r});
            }
        }
        if (free.isEmpty()) {
            endGame();
            return;
        }
        int[] cell = free.get(random.nextInt(free.size()));
        foodCol = cell[0];
        foodRow = cell[1];
    }

    /**
     * A swipe of dp(20) or more turns along its longer axis; a shorter tap turns toward the tapped
     * side of the head, across the current direction. A turn straight back is ignored.
     */
    @Override
    public boolean onGameTouch(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
            touchDownY = ev.getY();
            return true;
        }
        if (action != MotionEvent.ACTION_UP) return true;
        float dx = ev.getX() - touchDownX;
        float dy = ev.getY() - touchDownY;
        int nx, ny;
        if (Math.abs(dx) >= dp(20) || Math.abs(dy) >= dp(20)) {
            boolean horizontal = Math.abs(dx) > Math.abs(dy);
            nx = horizontal ? (dx > 0 ? 1 : -1) : 0;
            ny = horizontal ? 0 : (dy > 0 ? 1 : -1);
        } else {
            int[] head = body.get(0);
            float hx = gridLeft + (head[0] + 0.5f) * cellSize;
            float hy = gridTop + (head[1] + 0.5f) * cellSize;
            nx = dirX == 0 ? (ev.getX() > hx ? 1 : -1) : 0;
            ny = dirY == 0 ? (ev.getY() > hy ? 1 : -1) : 0;
        }
        if (nx != -dirX || ny != -dirY) {
            nextDirX = nx;
            nextDirY = ny;
        }
        return true;
    }

    @Override
    public void drawGame(Canvas canvas) {
        drawBackground(canvas, 0xFF10201A, 0x2266BB6A);
        float right = gridLeft + cellSize * COLS;
        float bottom = gridTop + cellSize * rows;
        drawRoundRect(canvas, gridLeft, gridTop, right, bottom, 0x33000000, dp(8));
        drawRoundRectStroke(canvas, gridLeft, gridTop, right, bottom, 0x3366BB6A, dp(8), dp(1));

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFF7043);
        canvas.drawCircle(gridLeft + (foodCol + 0.5f) * cellSize, gridTop + (foodRow + 0.5f) * cellSize, cellSize * 0.38f, fillPaint);

        // Segments fade from the bright head toward the tail.
        for (int i = body.size() - 1; i >= 0; i--) {
            int[] s = body.get(i);
            float x = gridLeft + s[0] * cellSize;
            float y = gridTop + s[1] * cellSize;
            int color = i == 0 ? 0xFFB9F6CA : blendColor(0xFF66BB6A, 0xFF2E7D32, Math.min(1f, i / 24f));
            drawRoundRect(canvas, x + 1, y + 1, x + cellSize - 1, y + cellSize - 1, color, cellSize * 0.3f);
        }

        drawText(canvas, "长度 " + body.size() + " · 速度 " + (1000 / stepInterval()) + " 格/秒", dp(58), dp(32), 12, 0xE6FFFFFF, Paint.Align.LEFT);
        drawToast(canvas, "滑动或点按转向 · 穿墙不死 · 越吃越快");
    }
}
