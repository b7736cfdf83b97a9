/*
 * Runs a 15x15 five-in-a-row game in three modes: against a computer that plays white, two players
 * taking turns on one screen, and a network game that sends each move to a peer as a text line. A
 * touch goes from onGameTouch to handleTap, which maps the point to a grid cell and calls
 * placeStone. placeStone writes the board, checks for five in a row or a full board, and ends the
 * game if either holds. In computer mode handleTap only starts a think timer, and onScoreUpdate
 * calls computerMove once enough step time has built up. Network messages arrive through static
 * callbacks that act on currentView, which resetGame sets; resetGame also takes over any
 * pendingOpponent and sizes the board from the view dimensions, so it must run before play.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.selrodor.app.GameNetManager;

import java.util.Arrays;

/**
 * 五子棋
 * - 人机：电脑先找自己或对手一步就能五连的点；没有就只在已有棋子附近的空位里按启发式评分选点。
 * - 本地双人同屏：同一局轮流落子。
 * - 局域网联机：每次落子给对方发一条坐标消息。
 * 长按打开 模式选择。点击落子。
 */
public class GomokuView extends BaseGameView {

    /**
     * Row and column indices run from 0 to 14; the star points and the centre (7,7) used by
     * computerMove assume this size.
     */
    public static final int BOARD_SIZE = 15;
    /**
     * These cell values also serve as currentTurn and winner, where CELL_EMPTY in winner means no
     * result or a draw.
     */
    public static final int CELL_EMPTY = 0, CELL_BLACK = 1, CELL_WHITE = 2;

    public static final int MODE_VS_AI = 0;
    public static final int MODE_LOCAL = 1;
    public static final int MODE_NETWORK = 2;

    /**
     * Chooses the branch taken in handleTap, drawGame and getGameOverTitle; it changes through
     * setGameMode, or in resetGame when a pending connection is taken over.
     */
    public int gameMode = MODE_VS_AI;
    /**
     * Indexed as board[row][col].
     */
    public int[][] board = new int[BOARD_SIZE][BOARD_SIZE];
    /**
     * Set in resetGame; the centre of cell (row, col) is at boardX + col*cellSize + cellSize/2 and
     * boardY + row*cellSize + cellSize/2.
     */
    public int cellSize, boardX, boardY;
    public int currentTurn = CELL_BLACK;
    /**
     * Set by handleTap after the human move in computer mode and cleared by onScoreUpdate just
     * before computerMove runs.
     */
    public boolean aiThinking;
    public float aiThinkElapsed;
    /**
     * -1 means no stone has been placed yet, and drawGame then skips the last-move marker.
     */
    public int lastCol = -1, lastRow = -1;
    public String statusText = "";

    public int winner = 0;
    /**
     * Recorded on ACTION_DOWN so that ACTION_UP can tell a long press from a tap.
     */
    public long pressStartTime;
    public float pressDownX, pressDownY;

    // ---- 局域网联机 ----
    public int localSide = CELL_BLACK;            // 这台执黑(CELL_BLACK)还是执白(CELL_WHITE)
    public GameNetManager peer;            // 当前对局使用的联机连接
    /**
     * Static so it can be set before any view exists; resetGame moves it into peer and clears it,
     * so each connection is taken over once.
     */
    public static GameNetManager pendingOpponent; // 待下一次 resetGame 接手的联机连接
    /**
     * Read only when pendingOpponent is taken over, to pick localSide.
     */
    public static boolean pendingFirstIsBlack;
    /**
     * The view that last ran resetGame; the static network callbacks do nothing while it is null.
     */
    public static GomokuView currentView;

    /**
     * keySuffix and label are fields of the base class.
     */
    public GomokuView(Context context) {
        super(context);
        keySuffix = "gomoku";
        label = "五子棋";
    }

    @Override
    public void drawGame(Canvas canvas) {
        drawBackground(canvas, 0xFF141A16, 0x222E7D6B);

        // 棋盘底板
        float boardPad = dp(6);
        // bx and by are the top-left corner of the frame; bw and bh are computed as its right and
        // bottom edge coordinates, dp(6) past the grid on every side.
        float bx = boardX - boardPad, by = boardY - boardPad;
        float bw = boardX + cellSize * BOARD_SIZE + boardPad;
        float bh = boardY + cellSize * BOARD_SIZE + boardPad;
        drawRoundRect(canvas, bx, by, bw, bh, 0xFF3A3126, dp(12));
        drawRoundRectStroke(canvas, bx, by, bw, bh, 0x33FFFFFF, dp(12), dp(1));

        // 网格线
        strokePaint.setStrokeWidth(dp(1));
        strokePaint.setColor(0x77D9C7A3);
        for (int i = 0; i < BOARD_SIZE; i++) {
            // Lines run through cell centres, so they span (BOARD_SIZE-1)*cellSize; with cellSize
            // 40, the first line is at boardX+20 and the last at boardX+580.
            float pos = boardX + i * cellSize + cellSize / 2f;
            canvas.drawLine(pos, boardY + cellSize / 2f, pos, boardY + cellSize / 2f + (BOARD_SIZE - 1) * cellSize, strokePaint);
            canvas.drawLine(boardX + cellSize / 2f, pos, boardX + cellSize / 2f + (BOARD_SIZE - 1) * cellSize, pos, strokePaint);
        }

        // 天元等星位
        int[][] stars = {{3, 3}, {3, 11}, {11, 3}, {11, 11}, {7, 7}};
        // Each star entry is {row, col}, at rows and columns 3, 7 and 11.
        fillPaint.setColor(0xAA3A3126);
        for (int[] star : stars) {
            canvas.drawCircle(boardX + star[1] * cellSize + cellSize / 2f,
                    boardY + star[0] * cellSize + cellSize / 2f, cellSize * 0.13f, fillPaint);
        }

        // 棋子
        for (int row = 0; row < BOARD_SIZE; row++) {
            for (int col = 0; col < BOARD_SIZE; col++) {
                if (board[row][col] != CELL_EMPTY) {
                    // A radius of 0.42 of the cell leaves a small gap between neighbouring stones.
                    drawStone(canvas, boardX + col * cellSize + cellSize / 2f, boardY + row * cellSize + cellSize / 2f, cellSize * 0.42f, board[row][col]);
                }
            }
        }

        // 最近一手标记
        if (lastRow >= 0) {
            drawGlowCircle(canvas, boardX + lastCol * cellSize + cellSize / 2f, boardY + lastRow * cellSize + cellSize / 2f,
                    cellSize * 0.10f, 0xFFFB7299, 0x66FB7299);
        }

        // 模式标签、状态提示和操作提示
        String modeLabel = gameMode == MODE_VS_AI ? "人机" : gameMode == MODE_LOCAL ? "双人同屏" : "联机";
        drawRoundRect(canvas, dp(10), dp(10), dp(10) + dp(72), dp(36), 0x77000000, dp(10));
        drawText(canvas, modeLabel, dp(18), dp(27), 12, 0xFFFB7299, Paint.Align.LEFT);
        // Drawn 30dp below the board, in the accent colour while the computer is thinking.
        drawText(canvas, statusText, viewWidth / 2f, boardY + cellSize * BOARD_SIZE + dp(30), 12,
                aiThinking ? 0xFFFB7299 : 0xFFC8CDD6, Paint.Align.CENTER);
        drawToast(canvas, "长按切换模式（人机 / 双人 / 联机）");
    }

    /**
     * Draws an offset shadow first, then the body and a highlight; any color other than CELL_BLACK
     * is drawn as a white stone.
     */
    public final void drawStone(Canvas c, float x, float y, float r, int color) {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0x66000000);
        c.drawCircle(x + dp(1.2f), y + dp(1.6f), r, fillPaint);

        if (color == CELL_BLACK) {
            fillPaint.setColor(0xFF1B1D22);
            c.drawCircle(x, y, r, fillPaint);
            fillPaint.setColor(0x44FFFFFF);
            c.drawCircle(x - r * 0.3f, y - r * 0.35f, r * 0.3f, fillPaint);
        } else {
            fillPaint.setColor(0xFFF2F4F8);
            c.drawCircle(x, y, r, fillPaint);
            fillPaint.setColor(0x22000000);
            c.drawCircle(x + r * 0.25f, y + r * 0.3f, r * 0.55f, fillPaint);
        }
    }

    // --- 交互 ---

    @Override
    public boolean onGameTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressStartTime = System.currentTimeMillis();
                pressDownX = event.getX(); pressDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                long elapsed = System.currentTimeMillis() - pressStartTime;
                // A press held over 650 ms and moved less than 12dp on both axes opens the mode
                // dialog and places no stone; any other release is handled as a tap.
                if (elapsed > 650 && Math.abs(event.getX() - pressDownX) < dp(12)
                        && Math.abs(event.getY() - pressDownY) < dp(12)) {
                    showModeDialog();
                    return true;
                }
                return handleTap(event.getX(), event.getY());
        }
        // Other actions are consumed without effect.
        return true;
    }

    /**
     * Ignores the tap when the game is over, when it is the computer's turn or the computer is
     * thinking, or in network mode when it is not localSide's turn; it always returns true.
     */
    public boolean handleTap(float x, float y) {
        if (gameOver) return true;
        if (gameMode == MODE_VS_AI && (aiThinking || currentTurn != CELL_BLACK)) return true;
        if (gameMode == MODE_NETWORK && currentTurn != localSide) return true;
        // Rounds to the nearest intersection. Example: cellSize 40 and x-boardX 75 give (75-20)/40
        // + 0.5 = 1.875, so col 1. The cast truncates toward zero, so results between -1 and 0
        // also become index 0.
        int col = (int) (((x - boardX) - cellSize / 2f) / cellSize + 0.5f);
        int row = (int) (((y - boardY) - cellSize / 2f) / cellSize + 0.5f);
        if (!isOnBoard(row, col) || board[row][col] != CELL_EMPTY) return true;

        // In computer mode currentTurn is always black here because of the guard above.
        int myStone = gameMode == MODE_NETWORK ? localSide : currentTurn;
        placeStone(row, col, myStone);

        // placeStone may have ended the game, and then no turn change and no MOVE message follows.
        if (winner != 0 || gameOver) return true;
        if (gameMode == MODE_NETWORK && peer != null) {
            peer.send("MOVE," + row + "," + col);
            currentTurn = localSide == CELL_BLACK ? CELL_WHITE : CELL_BLACK;
            statusText = "等待对手落子…";
        } else if (gameMode == MODE_VS_AI) {
            currentTurn = CELL_WHITE;
            aiThinking = true;
            aiThinkElapsed = 0;
            statusText = "电脑思考中…";
        } else {
            // Local mode alternates colours after every stone.
            currentTurn = currentTurn == CELL_BLACK ? CELL_WHITE : CELL_BLACK;
            statusText = currentTurn == CELL_BLACK ? "黑方落子" : "白方落子";
        }
        return true;
    }

    /**
     * v is not read; this is the same range check as isOnBoard, usable from static code.
     */
    public static boolean isInside(GomokuView v, int row, int col) {
        return row >= 0 && row < BOARD_SIZE && col >= 0 && col < BOARD_SIZE;
    }

    public boolean isOnBoard(int row, int col) {
        return row >= 0 && row < BOARD_SIZE && col >= 0 && col < BOARD_SIZE;
    }

    /**
     * Overwrites the cell without checking it, so callers must pass an in-range, empty cell.
     */
    public void placeStone(int row, int col, int stone) {
        board[row][col] = stone;
        lastRow = row; lastCol = col;
        if (isWinningMove(row, col, stone)) {
            winner = stone;
            // 计分：人机模式下只有玩家（黑方）获胜才得分
            score = (gameMode == MODE_VS_AI && stone != CELL_BLACK) ? 0 : 100;
            statusText = "五连！";
            endGame();
            // A winning local move is never sent as MOVE, because handleTap returns first, so the
            // peer learns of it only through this WIN line.
            if (gameMode == MODE_NETWORK && peer != null) peer.send("WIN," + stone);
            return;
        }
        // The full-board scan stops at the first empty cell. It runs only after the win check, so
        // a fifth stone that fills the last cell counts as a win.
        boolean full = true;
        for (int[] boardRow : board) {
            for (int cell : boardRow) {
                if (cell == CELL_EMPTY) { full = false; break; }
            }
            if (!full) break;
        }
        if (full) {
            // winner CELL_EMPTY together with the ended game is what getGameOverTitle reports as a
            // draw.
            winner = CELL_EMPTY;
            statusText = "棋盘满了，平局";
            endGame();
            if (gameMode == MODE_NETWORK && peer != null) peer.send("DRAW");
        }
    }

    /**
     * Only changes the status text; the board and turn are left as they are.
     */
    public static void onPeerConnected(boolean youAreBlack) {
        GomokuView v = currentView;
        if (v != null) v.statusText = youAreBlack ? "对手已连接，你执黑先行" : "已连接，等待黑方落子";
    }

    /**
     * Accepts "MOVE,row,col", "WIN,stone", "DRAW" and "RESET", and does nothing unless currentView
     * is in network mode. A move off the board or onto an occupied cell is dropped. Parse errors
     * and any other Throwable are swallowed, so a malformed line stops at the point where it
     * failed.
     */
    public static void onRemoteMessage(String line) {
        GomokuView v = currentView;
        if (v == null || v.gameMode != MODE_NETWORK) return;
        String[] parts = line.split(",");
        try {
            if (parts.length == 3 && "MOVE".equals(parts[0])) {
                int row = Integer.parseInt(parts[1]), col = Integer.parseInt(parts[2]);
                if (isInside(v, row, col) && v.board[row][col] == CELL_EMPTY) {
                    // The remote stone is always the colour opposite localSide.
                    int stone = v.localSide == CELL_BLACK ? CELL_WHITE : CELL_BLACK;
                    v.placeStone(row, col, stone);
                    // After a remote move that does not end the game, the turn passes back to the
                    // local side.
                    if (!v.gameOver && v.winner == CELL_EMPTY) { v.currentTurn = v.localSide; v.statusText = "轮到你落子"; }
                }
            } else if (parts.length == 2 && "WIN".equals(parts[0])) {
                // The winner value is taken from the message as given.
                v.winner = Integer.parseInt(parts[1]);
                v.statusText = "对手五连";
                v.endGame();
            } else if ("DRAW".equals(parts[0])) {
                v.winner = CELL_EMPTY; v.statusText = "平局"; v.endGame();
            } else if ("RESET".equals(parts[0])) {
                v.resetGame();
            }
        } catch (Throwable ignored) { }
    }

    /**
     * Only changes the status text; peer stays set until setGameMode leaves network mode.
     */
    public static void onPeerDisconnected() {
        GomokuView v = currentView;
        if (v != null) v.statusText = "对手已断开，可长按切换模式";
    }

    // ---- 五连判定：从落子点向四个方向各延伸 ----
    public boolean isWinningMove(int row, int col, int stone) {
        // Horizontal, vertical, down-right and down-left; each is walked both ways, which covers
        // all eight neighbours.
        int[][] dirs = {{0, 1}, {1, 0}, {1, 1}, {1, -1}};
        for (int[] dir : dirs) {
            int count = 1;
            for (int step = 1; step <= 4; step++) {
                int r = row + dir[0] * step, c = col + dir[1] * step;
                if (!isOnBoard(r, c) || board[r][c] != stone) break;
                count++;
            }
            for (int step = 1; step <= 4; step++) {
                int r = row - dir[0] * step, c = col - dir[1] * step;
                if (!isOnBoard(r, c) || board[r][c] != stone) break;
                count++;
            }
            if (count >= 5) return true;
        }
        return false;
    }

    // ---- 电脑 AI：接近已有棋子过滤 + 启发式 ----
    /** (row, col) 处对 stone 四个方向的启发式分数之和。 */
    public int scorePosition(int row, int col, int stone) {
        // The cell itself is never written; scoreLine counts it as one stone of the given colour.
        int total = 0;
        int[][] dirs = {{0, 1}, {1, 0}, {1, 1}, {1, -1}};
        for (int[] dir : dirs) total += scoreLine(row, col, dir[0], dir[1], stone);
        return total;
    }

    /** 按该方向上的连子数和两端空位数打分。 */
    public int scoreLine(int row, int col, int dr, int dc, int stone) {
        // Walks outward both ways over connected stones of the same colour. An end is open when
        // the next cell is on the board and empty. Example: two white stones on the left and one
        // on the right with empty cells beyond both gives count 4 and openEnds 2, so 100000.
        int count = 1, openEnds = 0;
        for (int direction = -1; direction <= 1; direction += 2) {
            int r = row + dr * direction, c = col + dc * direction;
            while (isOnBoard(r, c) && board[r][c] == stone) { count++; r += dr * direction; c += dc * direction; }
            if (isOnBoard(r, c) && board[r][c] == CELL_EMPTY) openEnds++;
        }
        if (count >= 5) return 1_000_000;
        if (count == 4) return openEnds == 2 ? 100_000 : openEnds == 1 ? 12_000 : 0;
        if (count == 3) return openEnds == 2 ? 8_000 : openEnds == 1 ? 900 : 0;
        if (count == 2) return openEnds == 2 ? 600 : openEnds == 1 ? 120 : 0;
        // A lone position still scores 8 with no open ends, so any candidate cell scores above
        // zero.
        if (count == 1) return openEnds == 2 ? 40 : 8;
        return 0;
    }

    /** stone 一步就能五连的位置 {row, col}；没有则返回 null。 */
    public int[] findWinningSpot(int stone) {
        // Tries each empty cell in row-major order by writing stone and then restoring it before
        // returning, so the board is left unchanged; the first winning cell is returned.
        for (int row = 0; row < BOARD_SIZE; row++) {
            for (int col = 0; col < BOARD_SIZE; col++) {
                if (board[row][col] != CELL_EMPTY) continue;
                board[row][col] = stone;
                boolean wins = isWinningMove(row, col, stone);
                board[row][col] = CELL_EMPTY;
                if (wins) return new int[]{row, col};
            }
        }
        return null;
    }

    /** (row, col) 周围 radius 格内是否已有棋子。 */
    public boolean hasNearbyStone(int row, int col, int radius) {
        // Checks a (2*radius+1)-square window that includes the cell itself; radius 2 gives 5x5.
        for (int r = -radius; r <= radius; r++)
            for (int c = -radius; c <= radius; c++) {
                int rr = row + r, cc = col + c;
                if (isOnBoard(rr, cc) && board[rr][cc] != CELL_EMPTY) return true;
            }
        return false;
    }

    /**
     * Always plays white, in this order: complete its own five, block black's five, take the best
     * heuristic cell, then try the centre column, then (0,0).
     */
    public void computerMove() {
        if (gameOver) return;
        // 先查自己能不能一步五连、对手能不能一步五连要堵，有就先那步
        int[] winSpot = findWinningSpot(CELL_WHITE);
        if (winSpot == null) winSpot = findWinningSpot(CELL_BLACK);  // 对手一步赢要堵

        if (winSpot == null) {
            // 启发式：只评估"落在已有棋子附近"的空位，找攻防双收分最高的一个
            int bestScore = -1;
            for (int row = 0; row < BOARD_SIZE; row++)
                for (int col = 0; col < BOARD_SIZE; col++) {
                    if (board[row][col] != CELL_EMPTY) continue;
                    if (!hasNearbyStone(row, col, 2)) continue;  // 2 格内没有棋子的空位不考虑
                    // White's attack score is weighted 1.15 against the value of blocking black,
                    // so equal threats favour attack: 8000 for each gives 9200 + 8000. Strict >
                    // keeps the first cell in row-major order on ties.
                    int score = (int) (scorePosition(row, col, CELL_WHITE) * 1.15f + scorePosition(row, col, CELL_BLACK));
                    if (score > bestScore) { bestScore = score; winSpot = new int[]{row, col}; }
                }
        }
        // Reached only when no empty cell has a stone within 2 cells, which is the case on an
        // empty board.
        if (winSpot == null) {
            // 整个盘都没子（第一手）：天元
            for (int i = 0; i < BOARD_SIZE; i++)
                if (i % 2 == 0 ? isOnBoard(7 + i / 2, 7) && board[7 + i / 2][7] == CELL_EMPTY : isOnBoard(7 - i / 2, 7) && board[7 - i / 2][7] == CELL_EMPTY) {
                    winSpot = new int[]{7 + (i % 2 == 0 ? i / 2 : -i / 2), 7};
                    break;
                }
        }
        if (winSpot == null) winSpot = new int[]{0, 0};  // 安全兜底

        placeStone(winSpot[0], winSpot[1], CELL_WHITE);
        // The turn returns to black only if the game continued.
        if (winner == CELL_EMPTY && !gameOver) { currentTurn = CELL_BLACK; statusText = "轮到你落子"; }
    }

    // ---- 模式切换 ----
    public void setGameMode(int mode) {
        // Leaving network mode closes and drops the connection; choosing network mode keeps any
        // existing peer.
        if (peer != null && mode != MODE_NETWORK) { peer.close(); peer = null; }
        gameMode = mode;
        timerLimit = 2500f;
        resetGame();
    }

    public void showModeDialog() {
        String[] options = {"人机对战", "本地双人同屏", "局域网联机…"};
        new AlertDialog.Builder(getContext())
                .setTitle("选择对战模式")
                .setItems(options, (dialog, which) -> { dialog.dismiss(); setGameMode(which); })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public String getGameOverTitle() {
        // In network mode any nonzero winner other than localSide reads as the opponent winning.
        if (gameMode == MODE_NETWORK) return winner == localSide ? "你赢了！" : winner == CELL_EMPTY ? "平局" : "对手赢了";
        if (gameMode == MODE_LOCAL) return winner == CELL_BLACK ? "黑方胜！" : winner == CELL_WHITE ? "白方胜！" : "平局";
        return winner == CELL_BLACK ? "你赢了！" : winner == CELL_WHITE ? "电脑赢了" : "平局";
    }

    @Override
    public void onScoreUpdate(int stepMs) {
        // 累计思考时间，超过 260 后电脑落子
        if (aiThinking && (aiThinkElapsed += stepMs) > 260) {
            // aiThinking is cleared before computerMove so the move runs once. With 16 ms steps,
            // the 17th step reaches 272 and triggers it.
            aiThinking = false;
            computerMove();
        }
    }

    @Override
    public boolean shouldDrawScore() { return false; }

    @Override
    public void resetGame() {
        // 有待接手的联机连接时，交给这一局
        if (pendingOpponent != null) {
            peer = pendingOpponent;
            localSide = pendingFirstIsBlack ? CELL_BLACK : CELL_WHITE;
            gameMode = MODE_NETWORK;  // 直接进联机模式
            pendingOpponent = null;
        }
        currentView = this;

        for (int[] row : board) Arrays.fill(row, CELL_EMPTY);
        // Fits 15 cells into the smaller of width minus 30dp and height minus 120dp; the 120dp
        // leaves room for the status text below.
        cellSize = Math.min(viewWidth - dp(30), viewHeight - dp(120)) / BOARD_SIZE;
        // Centres the grid horizontally, and vertically with a 6dp downward shift.
        boardX = (viewWidth - cellSize * BOARD_SIZE) / 2;
        boardY = (viewHeight - cellSize * BOARD_SIZE) / 2 + (int) dp(6);
        currentTurn = CELL_BLACK;
        aiThinking = false; aiThinkElapsed = 0; lastRow = lastCol = -1; winner = CELL_EMPTY;
        // score is set again only by placeStone, on a win.
        score = 0;
        statusText = gameMode == MODE_NETWORK ? (localSide == CELL_BLACK ? "你执黑 · 等待对手" : "你执白 · 等待对手落子")
                : gameMode == MODE_LOCAL ? "双人同屏 · 黑方先手" : "你执黑先行 · 长按切换模式";
    }
}
