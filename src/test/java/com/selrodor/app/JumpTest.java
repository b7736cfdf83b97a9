package com.selrodor.app;

import static com.selrodor.app.GameLobbyTest.frames;
import static com.selrodor.app.GameLobbyTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The jump game: menu, a press held for the next platform, a short press that misses. */
@RunWith(RobolectricTestRunner.class)
public class JumpTest {

    @Test
    public void aHeldPressLandsOnTheNextPlatformAndScores() throws Exception {
        ActivityController<JumpActivity> c = Robolectric.buildActivity(JumpActivity.class).setup();
        LevelView v = c.get().view;
        frames(32);
        RectF easy = v.getMenuButtonRect(0);
        touch(v, MotionEvent.ACTION_DOWN, easy.centerX(), easy.centerY());
        touch(v, MotionEvent.ACTION_UP, easy.centerX(), easy.centerY());
        assertFalse(v.onMenu);
        assertEquals(0, v.levelIndex);

        // The press that carries the player to the next platform's centre.
        Level level = v.getLevel();
        float distance = v.platforms.get(1).centerX - v.playerX;
        long held = 100 + (long) ((distance - level.minJump) / (level.maxJump - level.minJump) * level.jumpDurationMs);
        jump(v, held);
        assertFalse(v.gameOver);
        assertEquals(1, v.currentIndex);
        assertTrue(v.score >= 1);
        assertEquals(v.score, SettingsStore.getJumpBestFor(c.get(), 0));

        // The shortest jump falls short of any next platform.
        jump(v, 0);
        assertTrue(v.gameOver);

        c.pause().stop().destroy();
        assertFalse(v.handler.hasCallbacks(v.frameTick));
    }

    /** Presses, holds for ms (set back on the press clock), releases and waits out the flight. */
    static void jump(LevelView v, long ms) throws InterruptedException {
        float x = v.viewWidth / 2f, y = v.viewHeight * 0.8f;
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        v.chargeStartTime -= ms;
        touch(v, MotionEvent.ACTION_UP, x, y);
        for (int i = 0; i < 10 && v.jumping; i++) {
            Thread.sleep(60);
            frames(64);
        }
    }
}
