/*
 * Snake on a grid: the snake passes through the walls and wraps to the other side, and it moves
 * faster the more it eats. Only running into its own body ends the round.
 */
package unnamed;

// MEMBERS-ONLY

import android.content.Context;
import android.graphics.Canvas;

public class SnakeView extends BaseGameView {
    public SnakeView(Context ctx) {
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
