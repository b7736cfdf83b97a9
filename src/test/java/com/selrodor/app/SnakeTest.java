package com.selrodor.app;

import static com.selrodor.app.GameLobbyTest.frames;
import static com.selrodor.app.GameLobbyTest.lobby;
import static com.selrodor.app.GameLobbyTest.start;
import static com.selrodor.app.GameLobbyTest.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SnakeView;

/** Snake from the lobby: food, the walls, its own body. */
@RunWith(RobolectricTestRunner.class)
public class SnakeTest {

    @Test
    public void growsOnFoodWrapsAtAWallAndEndsOnItsBody() {
        SnakeView v = (SnakeView) start(lobby(), 8);
        int[] head = v.body.get(0).clone();
        v.foodCol = head[0] + 1;
        v.foodRow = head[1];
        int interval = v.stepInterval();
        frames(interval);
        assertArrayEquals(new int[]{head[0] + 1, head[1]}, v.body.get(0));
        assertEquals(4, v.body.size());
        assertEquals(10, v.score);
        assertTrue(v.stepInterval() < interval);

        // A tap below the head turns the snake down; it leaves the bottom row into the top one.
        touch(v, MotionEvent.ACTION_DOWN, v.gridLeft + (head[0] + 1.5f) * v.cellSize, v.gridTop + v.rows * v.cellSize - 2);
        touch(v, MotionEvent.ACTION_UP, v.gridLeft + (head[0] + 1.5f) * v.cellSize, v.gridTop + v.rows * v.cellSize - 2);
        v.foodCol = 0;
        v.foodRow = head[1] - 1;
        v.body.get(0)[1] = v.rows - 1;
        v.step();
        assertArrayEquals(new int[]{head[0] + 1, 0}, v.body.get(0));
        assertFalse(v.gameOver);

        // Down into its own side: head (5,5) over a body that bends under it.
        v.body.clear();
        for (int[] s : new int[][]{{5, 5}, {6, 5}, {6, 6}, {5, 6}, {4, 6}}) v.body.add(s);
        v.step();
        assertTrue(v.gameOver);
        assertEquals(10, v.bestScore);
    }
}
