/*
 * Plays one LAN gomoku game with both ends in one process. Screen A creates a room, and the
 * GameNetManager it leaves in GomokuView.pendingOpponent is the host. Screen B waits for the room
 * in its list, joins, and leaves the guest there. A game opened from the lobby after each step
 * takes that side. GomokuView.currentView picks which view receives incoming moves. The finally
 * block closes both managers and destroys both screens even when an assertion fails.
 */
package com.selrodor.app;

import static com.selrodor.app.GameLobbyTest.lobby;
import static com.selrodor.app.GameLobbyTest.start;
import static com.selrodor.app.GameLobbyTest.tap;
import static com.selrodor.app.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.GomokuView;

/**
 * LAN gomoku over this machine's loopback (surefire sets bxq.lan.broadcast to 127.255.255.255):
 * one screen hosts, a second finds the room by its broadcast and joins, and moves cross.
 */
@RunWith(RobolectricTestRunner.class)
public class LanTest {

    @Test
    public void aRoomIsFoundJoinedAndMovesCross() throws Exception {
        GameNetManager host = null, guest = null;
        ActivityController<GameLanActivity> a = Robolectric.buildActivity(GameLanActivity.class).setup();
        ActivityController<GameLanActivity> b = null;
        try {
            a.get().createRoom();
            // Captured now because pendingOpponent is read again after the join to get the guest.
            host = GomokuView.pendingOpponent;
            assertEquals("房间已创建，等待对手加入…", ShadowToast.getTextOfLatestToast());
            GomokuView black = (GomokuView) start(lobby(), 0);
            assertEquals(GomokuView.MODE_NETWORK, black.gameMode);

            b = Robolectric.buildActivity(GameLanActivity.class).setup();
            GameLanActivity joiner = b.get();
            waitFor(() -> joiner.roomList.getChildCount() > 0);
            TextView room = (TextView) joiner.roomList.getChildAt(0);
            // The room line must end with the loopback address the host broadcast from.
            assertTrue(room.getText().toString(), room.getText().toString().endsWith("127.0.0.1"));
            room.performClick();
            // The joiner screen finishes once joining is done, so waiting for that marks the
            // connection.
            waitFor(joiner::isFinishing);
            guest = GomokuView.pendingOpponent;
            assertEquals("已连接，你执白", ShadowToast.getTextOfLatestToast());
            GomokuView white = (GomokuView) start(lobby(), 0);
            assertEquals(GomokuView.CELL_WHITE, white.localSide);

            tap(black, 7, 7);
            tap(black, 0, 0); // not black's turn until white answers
            assertEquals(GomokuView.CELL_EMPTY, black.board[0][0]);
            waitFor(() -> white.board[7][7] == GomokuView.CELL_BLACK);
            // Exactly one non-empty cell on white's board: black's move arrived and the rejected
            // tap did not.
            assertEquals(1, Arrays.stream(white.board).flatMapToInt(Arrays::stream).filter(c -> c != 0).count());
            assertEquals(GomokuView.CELL_WHITE, white.currentTurn);
            // One process holds both ends; the host's view takes the messages from here on.
            GomokuView.currentView = black;
            // White answers beside black's stone, and black's board must receive it.
            tap(white, 7, 8);
            waitFor(() -> black.board[7][8] == GomokuView.CELL_WHITE);
            assertEquals(GomokuView.CELL_BLACK, black.currentTurn);
        } finally {
            if (host != null) host.close();
            if (guest != null) guest.close();
            a.destroy();
            if (b != null) b.destroy();
        }
    }
}
