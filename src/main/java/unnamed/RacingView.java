/*
 * Four-lane racing: the player's car changes lanes to dodge the slower cars ahead, and the road
 * speeds up as the distance grows. A collision ends the round.
 */
package unnamed;

// MEMBERS-ONLY

import android.content.Context;
import android.graphics.Canvas;

public class RacingView extends BaseGameView {
    public RacingView(Context ctx) {
        super(ctx);
    }

    @Override
    public void resetGame() {
    }

    @Override
    public void drawGame(Canvas canvas) {
    }

    @Override
    public void onScoreUpdate(int earned) {
    }
}
