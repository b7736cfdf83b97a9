/*
 * Drives the game lobby and its games on Robolectric's main looper. lobby writes an unexpired
 * donation record and opens GameActivity. start taps a game's card by its title and runs frames
 * until the view is laid out. frames, touch and tap advance time and deliver input, and texts and
 * find walk a view tree for shown text; other tests reuse these helpers. The tests cover the gate,
 * random input through ten games with the saved best score, a full card round, a forced
 * five-in-a-row win, and the coin points in two runner scores.
 */
package com.selrodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BaseGameView;
import unnamed.Card;
import unnamed.DoudizhuGameView;
import unnamed.GomokuView;
import unnamed.RunnerObstacle;
import unnamed.Obstacle;
import unnamed.SkiGameView;
import unnamed.TempleRunView;

/**
 * The game lobby behind the donation gate, and the games it starts. A paid state exists here only
 * as a record this test writes (the stand-in never confirms a donation).
 */
@RunWith(RobolectricTestRunner.class)
public class GameLobbyTest {

    @Test
    public void lobbyIsGatedThenListsAndRunsTenGames() {
        GameActivity gated = Robolectric.buildActivity(GameActivity.class).setup().get();
        // With no donation record written yet, the lobby finishes itself and starts
        // DonateActivity.
        assertTrue(gated.isFinishing());
        assertEquals(DonateActivity.class.getName(), shadowOf(gated).getNextStartedActivity().getComponent().getClassName());

        GameActivity lobby = lobby();
        // A fixed seed makes the random taps and drags repeat the same way on every run.
        Random random = new Random(7);
        for (int i = 0; i < 10; i++) {
            String key = GameActivity.gameKeys[i];
            BaseGameView v = start(lobby, i);
            assertEquals(key, v.keySuffix);
            // Random taps and drags for about 20 s of frames; any fault in a frame step throws here.
            for (int n = 0; n < 60; n++) {
                float x = random.nextFloat() * v.viewWidth, y = random.nextFloat() * v.viewHeight;
                touch(v, MotionEvent.ACTION_DOWN, x, y);
                frames(48);
                // Each drag point is offset by up to 60 px either way from the press point.
                touch(v, MotionEvent.ACTION_MOVE, x + random.nextInt(120) - 60, y + random.nextInt(120) - 60);
                touch(v, MotionEvent.ACTION_UP, x + random.nextInt(120) - 60, y + random.nextInt(120) - 60);
                frames(300);
            }
            // Draws once into an off-screen bitmap of the view's size, so drawGame runs on the
            // final state.
            v.drawGame(new Canvas(Bitmap.createBitmap(v.viewWidth, v.viewHeight, Bitmap.Config.ARGB_8888)));
            int saved = lobby.getSharedPreferences("bxq_game", Context.MODE_PRIVATE).getInt("best_" + key, 0);
            // The view's best must equal the value saved under "best_" plus the key in the
            // bxq_game preferences.
            assertEquals(key, v.bestScore, saved);
            // For a game that ended, the saved best cannot be below its final score.
            if (v.gameOver) assertTrue(key, saved >= v.score);
            lobby.onBackPressed();
            // Back returns to the lobby, whose card must show either the saved best or the
            // never-played text.
            assertTrue(key, texts(lobby.lobbyView).contains(saved > 0 ? "最高 " + saved + " 分" : "还没玩过"));
        }
    }

    @Test
    public void doudizhuDealsAndARoundEndsWithAWinner() {
        DoudizhuGameView v = (DoudizhuGameView) start(lobby(), 1);
        assertEquals(20, v.playerHand.size()); // 17 + the landlord's 3
        assertEquals(17, v.rightHand.size());
        assertEquals(17, v.leftHand.size());
        ArrayList<String> all = new ArrayList<>();
        for (ArrayList<Card> hand : java.util.Arrays.asList(v.playerHand, v.rightHand, v.leftHand)) {
            for (Card c : hand) if (!all.contains(c.rank + "/" + c.suit)) all.add(c.rank + "/" + c.suit);
        }
        // Distinct rank/suit pairs across the three hands: 20 + 17 + 17 = 54, so the full deck is
        // dealt with no card missing or repeated.
        assertEquals(54, all.size());
        ArrayList<Card> bomb = new ArrayList<>();
        for (int suit = 0; suit < 4; suit++) bomb.add(new Card(3, suit));
        assertNull(v.findResponse(bomb, DoudizhuGameView.makeCombo(9, 17, 0))); // nothing beats the joker pair

        // The player answers as the computer would, through the play and pass buttons.
        for (int turns = 0; !v.gameOver && turns < 400; turns++) {
            // The test acts only on turn 0, the player's; the other turns advance inside frames.
            // The 400-turn cap stops a stalled round, and the gameOver assertion then fails.
            if (v.turn == 0) {
                ArrayList<Card> cards = v.findResponse(v.playerHand, v.lastCombo);
                // Marks each chosen card by its index in the hand; a null response selects
                // nothing, so the pass button is pressed.
                for (Card c : cards == null ? new ArrayList<Card>() : cards) v.selected[v.playerHand.indexOf(c)] = true;
                float x = cards == null ? v.passButtonLeft + 2 : v.playButtonLeft + 2;
                // The touch lands 2 px inside the chosen button's left edge and 2 px below
                // buttonTop.
                touch(v, MotionEvent.ACTION_DOWN, x, v.buttonTop + 2);
            }
            frames(800);
        }
        assertTrue(v.gameOver);
        assertEquals(v.landlordWon, v.playerHand.isEmpty());
        assertTrue(v.landlordWon || v.rightHand.isEmpty() || v.leftHand.isEmpty());
        // The score is 100 when the landlord wins and 0 otherwise.
        assertEquals(v.landlordWon ? 100 : 0, v.score);
    }

    @Test
    public void gomokuComputerAnswersAndFiveInARowWins() {
        GomokuView v = (GomokuView) start(lobby(), 0);
        // Black's first stone at the centre (7, 7) must hand the turn to white.
        tap(v, 7, 7);
        assertEquals(GomokuView.CELL_WHITE, v.currentTurn);
        // 400 ms of frames is enough for the computer to place exactly one white stone.
        frames(400);
        assertEquals(GomokuView.CELL_BLACK, v.currentTurn);
        int white = 0;
        for (int[] row : v.board) for (int c : row) if (c == GomokuView.CELL_WHITE) white++;
        assertEquals(1, white);

        // Four black stones are set straight into row 0, columns 0 to 3; the tap at column 4 makes
        // five.
        for (int col = 0; col < 4; col++) v.board[0][col] = GomokuView.CELL_BLACK;
        tap(v, 0, 4);
        assertEquals(GomokuView.CELL_BLACK, v.winner);
        assertTrue(v.gameOver);
        // A win records 100 as the best score.
        assertEquals(100, v.bestScore);
        assertEquals("你赢了！", v.getGameOverTitle());
    }

    @Test
    public void coinPointsStayInSkiAndTempleScores() {
        GameActivity lobby = lobby();
        SkiGameView ski = (SkiGameView) start(lobby, 4);
        // Leaves a single obstacle of type 2 at the player's own position, so the next frames
        // reach it.
        ski.obstacles.clear();
        ski.obstacles.add(new Obstacle(ski.playerX, ski.playerY, 2));
        frames(16);
        // The score is distance / 10, truncated, plus 10; for example, distance 57 gives 5 + 10 =
        // 15.
        assertEquals((int) (ski.distance / 10f) + 10, ski.score);
        frames(160);
        // Checked again 160 ms later, so the 10 points must stay in the score as the distance
        // grows.
        assertEquals((int) (ski.distance / 10f) + 10, ski.score);
        lobby.onBackPressed();

        TempleRunView temple = (TempleRunView) start(lobby, 3);
        temple.obstacles.add(new RunnerObstacle(temple.lane, 2, 0.03f));
        temple.obstacles.add(new RunnerObstacle((temple.lane + 1) % 3, 2, -0.115f)); // missed
        frames(16);
        // Here the score is the whole distance plus 30, with nothing added for the obstacle passed
        // in the other lane.
        assertEquals((int) temple.distance + 30, temple.score);
        frames(400);
        assertEquals((int) temple.distance + 30, temple.score);
    }

    /** The lobby with an unexpired donation record. */
    static GameActivity lobby() {
        Context app = RuntimeEnvironment.getApplication();
        // An expiry one day ahead (86400000 ms) lets the gate open the lobby instead of
        // redirecting.
        SettingsStore.saveDonateInfo(app, "receipt-1", "sign-1", System.currentTimeMillis() + 86400000L, 30,
                "wechat", "order-1", "");
        GameActivity lobby = Robolectric.buildActivity(GameActivity.class).setup().get();
        String shown = texts(lobby.lobbyView);
        // Every title in gameTitles must be shown before any game is started.
        for (String title : GameActivity.gameTitles) assertTrue(title, shown.contains(title));
        return lobby;
    }

    /** Taps game i's card in the lobby and lays the game out. */
    static BaseGameView start(GameActivity lobby, int i) {
        // find returns the title text; the loop below climbs from it to the first ancestor with a
        // click listener, which is the card.
        View card = find(lobby.lobbyView, GameActivity.gameTitles[i]);
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        card.performClick();
        // 32 ms of frames lets the game view be laid out and started before its size is checked.
        frames(32);
        BaseGameView v = lobby.currentGame;
        assertNotNull(v);
        assertTrue(v.started && v.viewWidth > 0);
        return v;
    }

    /** Runs the main looper for ms in 16 ms frames. */
    static void frames(int ms) {
        // Steps 16 ms at a time while t < ms, so any ms from 1 to 16 runs one step, 48 runs three,
        // and 0 runs none.
        for (int t = 0; t < ms; t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the meta state is 0.
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(ev);
        // Recycled after dispatch because the event came from obtain.
        ev.recycle();
    }

    static void tap(GomokuView v, int row, int col) {
        // Cell centre: boardX plus (col + 0.5) cells across, boardY plus (row + 0.5) cells down.
        float x = v.boardX + (col + 0.5f) * v.cellSize, y = v.boardY + (row + 0.5f) * v.cellSize;
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        // Depth first, one line per TextView, so callers can test the result with contains.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static View find(View v, String text) {
        // Needs an exact text match and returns the first hit in depth-first order, or null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
