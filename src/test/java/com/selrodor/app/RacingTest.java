/*
 * Drives one racing game from the lobby through the shared GameLobbyTest helpers. Random traffic
 * is held off, so the only cars on the road are the ones placed by hand. A tap on the right moves
 * the player into lane 2 past a car in the next lane. A car then placed ahead in that same lane
 * ends the run, and the test checks the final score against the distance and the best score.
 */
package com.selrodor.app;

import static com.selrodor.app.GameLobbyTest.frames;
import static com.selrodor.app.GameLobbyTest.lobby;
import static com.selrodor.app.GameLobbyTest.start;
import static com.selrodor.app.GameLobbyTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.RacingView;

/** Racing from the lobby: a lane change, a car overtaken beside, a car ahead hit. */
@RunWith(RobolectricTestRunner.class)
public class RacingTest {

    @Test
    public void overtakesBesideAndEndsOnACollision() {
        RacingView v = (RacingView) start(lobby(), 5);
        v.cars.clear();
        v.spawnTimer = -1e9f; // no random traffic
        // A down and an up at 90% of the width on the middle row make one tap on the right side.
        // The assertions below expect it to leave the player in lane 2.
        touch(v, MotionEvent.ACTION_DOWN, v.viewWidth * 0.9f, v.viewHeight / 2f);
        touch(v, MotionEvent.ACTION_UP, v.viewWidth * 0.9f, v.viewHeight / 2f);
        v.cars.add(new RacingView.Car(3, v.playerY, 0.5f)); // alongside, one lane right
        frames(1500);
        assertEquals(2, v.lane);
        assertEquals(1, v.overtaken);
        assertFalse(v.gameOver);

        // This car goes in lane 2, the lane the player now holds, three car heights ahead. The
        // next 1500 frames close that gap into a collision.
        v.cars.add(new RacingView.Car(2, v.playerY - v.carHeight * 3, 0.5f));
        frames(1500);
        assertTrue(v.gameOver);
        // The score is the distance divided by 40, truncated, plus 5 for the single car overtaken.
        // For example, a distance of 1000 gives 25 + 5 = 30.
        assertEquals((int) (v.distance / 40f) + 5, v.score);
        assertEquals(v.score, v.bestScore);
    }
}
