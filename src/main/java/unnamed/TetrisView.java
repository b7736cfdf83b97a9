/*
 * Falling-block puzzle on a 10 by 20 grid, drawn and driven through the BaseGameView hooks. board
 * holds 0 for empty or a piece type 1 to 7, which also indexes COLORS; the falling piece is four
 * (x, y) offsets in piece, placed at pieceX and pieceY. Time passed to onScoreUpdate builds up and
 * drops the piece one row per dropInterval; a piece that cannot fall is locked, full rows are
 * cleared and scored, and a new piece spawns. Game over comes only from a spawn that already
 * collides.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.Random;

public class TetrisView extends BaseGameView {
    public static final int COLS = 10, ROWS = 20;
    /**
     * Each row lists four cells as x, y pairs; all rows use y from 0, so spawned pieces start on
     * the top row.
     */
    public static final int[][] SHAPES = {
        {0,0,1,0,2,0,3,0},
        {0,0,1,0,0,1,1,1},
        {0,0,1,0,2,0,1,1},
        {1,0,2,0,0,1,1,1},
        {0,0,1,0,1,1,2,1},
        {0,0,0,1,1,1,2,1},
        {2,0,0,1,1,1,2,1}
    };
    /**
     * Index 0 is unused because 0 marks an empty cell.
     */
    public static final int[] COLORS = new int[]{0, 0xFF4FC3F7, 0xFFFFD54F, 0xFFBA68C8, 0xFF81C784, 0xFFE57373, 0xFF64B5F6, 0xFFFFB74D};

    public int[][] board = new int[ROWS][COLS];
    public int[] piece = new int[8];
    public int pieceX, pieceY, pieceType, linesCleared;

    public float dropAccumulator;
    public int dropInterval = 620;
    public final Random random = new Random();

    public int boardLeft, boardTop, cellSize;
    public float controlsY, buttonSize, buttonSpacing;
    public float[] buttonX = new float[4];
    public float touchDownX, touchDownY, lastTouchX;

    public TetrisView(Context context) {
        super(context);
        keySuffix = "tetris"; label = "俄罗斯方块";
    }

    @Override public void resetGame() {
        for (int y = 0; y < ROWS; y++) for (int x = 0; x < COLS; x++) board[y][x] = 0;

        int controlsTop = dp(58);
        int bottomSafe = dp(92);
        int playAreaHeight = viewHeight - controlsTop - bottomSafe;
        // The cell size is the largest that fits both ways: if width allows 104 and height allows
        // 80, cells are 80.
        cellSize = Math.min((viewWidth - dp(32)) / COLS, playAreaHeight / ROWS);

        int boardWidth = COLS * cellSize;
        int boardHeight = ROWS * cellSize;

        boardLeft = (viewWidth - boardWidth) / 2;
        boardTop = dp(54) + (playAreaHeight - boardHeight) / 2;

        buttonSize = dp(26);
        buttonSpacing = Math.min(dp(76), (viewWidth - buttonSize * 4 - dp(16)) / 3f);
        controlsY = viewHeight - dp(44);
        for (int i = 0; i < 4; i++) {
            // Buttons are centred on the view at -1.5, -0.5, 0.5 and 1.5 spacings.
            buttonX[i] = viewWidth / 2f + (i - 1.5f) * buttonSpacing;
        }

        // spawnPiece runs last because it needs the cleared board to test for collision.
        score = 0; linesCleared = 0; dropAccumulator = 0; dropInterval = 620; spawnPiece();
    }

    @Override public void onScoreUpdate(int dt) {//for tetris
        dropAccumulator += dt;
        // A large dt can drop several rows at once: with dropInterval 620 and 1300 built up, the
        // piece falls two rows and 60 is kept.
        while (dropAccumulator >= dropInterval) {
            dropAccumulator -= dropInterval;
            if (!collides(pieceX, pieceY + 1, piece)) {
                pieceY++;
                if (gameOver) return;
            } else {
                lockPiece();
                return;
            }
        }
    }

    @Override public boolean onGameTouch(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x; touchDownY = y; lastTouchX = x;
                for (int i = 0; i < 4; i++) {
                    // Taps register within 1.35 times the drawn button radius, giving a larger
                    // touch target than the visible button.
                    if (isTapInCircle(ev, buttonX[i], controlsY, buttonSize * 1.35f)) {
                        if (i == 0) movePiece(-1);
                        else if (i == 1) rotatePiece();
                        else if (i == 2) movePiece(1);
                        else softDrop();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastTouchX;
                // lastTouchX is reset after each step, so a long drag moves the piece one column
                // per 0.85 cell widths.
                if (Math.abs(dx) > cellSize * 0.85f) {
                    movePiece(dx > 0 ? 1 : -1);
                    lastTouchX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
                float dy = y - touchDownY;
                // A hard drop needs a mostly vertical downward swipe released above the button
                // row, so releasing on the buttons never triggers it.
                if (dy > dp(60) && Math.abs(x - touchDownX) < dp(40) && y < controlsY - buttonSize) {
                    while (!collides(pieceX, pieceY + 1, piece)) pieceY++;
                    lockPiece();
                }
                break;
        }
        return true;
    }

    @Override public void drawGame(Canvas canvas) {
        drawBackground(canvas, 0xFF12142A, 0x333B6BF0);
        // 面板背景
        drawRoundRect(canvas,
                boardLeft - dp(5),
                boardTop - dp(5),
                boardLeft + COLS * cellSize + dp(5),
                boardTop + ROWS * cellSize + dp(5),
                0xFF1B1E24,
                dp(12));

        strokePaint.setStrokeWidth(dp(0.6f));

        strokePaint.setColor(0x10FFFFFF);
        for (int c = 1; c < COLS; c++)
            canvas.drawLine(boardLeft + c * cellSize, boardTop, boardLeft + c * cellSize, boardTop + ROWS * cellSize, strokePaint);
        for (int r = 1; r < ROWS; r++)
            canvas.drawLine(boardLeft, boardTop + r * cellSize, boardLeft + COLS * cellSize, boardTop + r * cellSize, strokePaint);

        for (int y = 0; y < ROWS; y++) {
            for (int x = 0; x < COLS; x++) {
                if (board[y][x] != 0) drawCell(canvas, x, y, COLORS[board[y][x]], false);
            }
        }

        for (int i = 0; i < 4; i++) {
            int px = pieceX + piece[i * 2], py = pieceY + piece[i * 2 + 1];
            // Cells of the falling piece that are still above the board are not drawn.
            if (py >= 0) drawCell(canvas, px, py, COLORS[pieceType], true);
        }

        drawButton(canvas, buttonX[0], controlsY, buttonSize, "←", false);
        drawButton(canvas, buttonX[1], controlsY, buttonSize, "↻", false);
        drawButton(canvas, buttonX[2], controlsY, buttonSize, "→", false);
        drawButton(canvas, buttonX[3], controlsY, buttonSize, "↓", false);

        drawText(canvas, "已消 " + linesCleared + " 行", viewWidth / 2f, controlsY - buttonSize - dp(12), 11, 0xFF7C828E, Paint.Align.CENTER);
    }

    public void drawCell(Canvas canvas, int x, int y, int color, boolean active) {
        // Each cell is inset 6% on every side so neighbouring cells leave a gap.
        float left = boardLeft + x * cellSize + cellSize * 0.06f;
        float top = boardTop + y * cellSize + cellSize * 0.06f;
        float right = boardLeft + x * cellSize + cellSize * 0.94f;
        float bottom = boardTop + y * cellSize + cellSize * 0.94f;

        if (active) {
            // The glow keeps the piece's RGB but limits alpha to at most 0x33.
            fillPaint.setColor(color & 0x33FFFFFF);
            fillPaint.setStyle(Paint.Style.FILL);
            rectBounds.set(left - dp(2), top - dp(2), right + dp(2), bottom + dp(2));
            canvas.drawRoundRect(rectBounds, cellSize * 0.30f, cellSize * 0.30f, fillPaint);
            // OR-ing 0xAAFFFFFF sets every RGB bit, so the outline is white whatever the piece
            // color.
            drawRoundRectStroke(canvas, left - dp(2), top - dp(2), right + dp(2), bottom + dp(2), color | 0xAAFFFFFF, cellSize * 0.30f, dp(1.2f));
        }
        ShapeBitmaps.drawBitmapAt(canvas, ShapeBitmaps.createTileBitmap(color,
                Math.max(4, (int) (cellSize * 0.88f)), cellSize * 0.22f, true), left, top, right - left, bottom - top);
    }

    public void spawnPiece() {
        int t = random.nextInt(7), minx = 9, maxx = -9, miny = 9, maxy = -9;
        System.arraycopy(SHAPES[t], 0, piece, 0, 8); pieceType = t + 1;
        for (int i = 0; i < 4; i++) {
            minx = Math.min(minx, piece[i * 2]); maxx = Math.max(maxx, piece[i * 2]);
            miny = Math.min(miny, piece[i * 2 + 1]); maxy = Math.max(maxy, piece[i * 2 + 1]);
        }
        // Centres the piece's bounding box: the 4-wide line gets pieceX = (10 - 4) / 2 - 0 = 3.
        pieceX = (COLS - (maxx - minx + 1)) / 2 - minx; pieceY = -miny;
        // A fresh piece that already overlaps the stack ends the game.
        if (collides(pieceX, pieceY, piece)) endGame();
    }

    public void movePiece(int dx) { if (!collides(pieceX + dx, pieceY, piece)) pieceX += dx; }
    /**
     * Resetting dropAccumulator stops gravity from adding another fall right after a manual one.
     */
    public void softDrop() { if (!collides(pieceX, pieceY + 1, piece)) { pieceY++; dropAccumulator = 0; } else lockPiece(); }

    public void lockPiece() {
        for (int i = 0; i < 4; i++) {
            int px = pieceX + piece[i * 2], py = pieceY + piece[i * 2 + 1];
            // Cells above the board are dropped when locking, so they are lost.
            if (py >= 0 && py < ROWS && px >= 0 && px < COLS) board[py][px] = pieceType;
        }
        clearLines();
        // clearLines never sets gameOver; this check matters because lockPiece is called after a
        // state that may already be over.
        if (!gameOver) spawnPiece();
    }

    // 旋转方块；原位置碰撞时尝试左右偏移（wall kick）
    public void rotatePiece() {
        int[] nxt = new int[8];
        int mx = 9, my = 9;
        for (int i = 0; i < 4; i++) {
            // Rotates each cell 90 degrees with (x, y) to (-y, x), then the next loop shifts it so
            // the smallest x and y are 0 again.
            int x = -piece[i * 2 + 1], y = piece[i * 2];
            nxt[i * 2] = x; nxt[i * 2 + 1] = y;
            mx = Math.min(mx, x); my = Math.min(my, y);
        }
        for (int i = 0; i < 4; i++) { nxt[i * 2] -= mx; nxt[i * 2 + 1] -= my; }

        // 尝试原位置 + 左右微移（wall kick）
        int[] offsets = {0, -1, 1, -2, 2};
        // The first offset that fits wins; if none fits, the piece keeps its old shape and
        // position.
        for (int off : offsets) {
            if (!collides(pieceX + off, pieceY, nxt)) {
                piece = nxt;
                pieceX = pieceX + off;
                return;
            }
        }
    }

    public void clearLines() {
        int cleared = 0;
        for (int y = ROWS - 1; y >= 0; y--) {
            boolean full = true;
            for (int x = 0; x < COLS; x++) if (board[y][x] == 0) { full = false; break; }
            if (full) {
                cleared++;
                for (int yy = y; yy > 0; yy--) System.arraycopy(board[yy - 1], 0, board[yy], 0, COLS);
                for (int x = 0; x < COLS; x++) board[0][x] = 0;
                // The row above has just moved into y, so y++ makes the loop check the same row
                // again.
                y++;
            }
        }
        if (cleared > 0) {
            linesCleared += cleared;
            // One line scores 100, two 260, three 450, four 700.
            score += new int[]{0, 100, 260, 450, 700}[Math.min(4, cleared)];
            // Each cleared line shortens the drop interval by 14, down to a floor of 110 that is
            // reached at 37 lines.
            dropInterval = Math.max(110, 620 - linesCleared * 14);
        }
    }

    public boolean collides(int x, int y, int[] shapeArray) {
        for (int i = 0; i < 4; i++) {
            int px = x + shapeArray[i * 2], py = y + shapeArray[i * 2 + 1];
            // Cells beyond the sides or the floor collide; cells above the top are allowed so
            // pieces can spawn and rotate partly off-board.
            if (px < 0 || px >= COLS || py >= ROWS) return true;
            if (py < 0) continue;
            if (board[py][px] != 0) return true;
        }
        return false;
    }
    }
