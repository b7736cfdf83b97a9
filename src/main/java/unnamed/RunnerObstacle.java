/*
 * One obstacle on the temple run track. lane is its lane, kind its type
 * (0 a barrier to jump over, 1 one to slide under, 2 a coin), and progress its distance ahead of
 * the runner, falling from about 1 to below 0 as it passes; passed is set once a coin is taken.
 */
package unnamed;

public class RunnerObstacle {
    public int lane;
    public int kind;
    public float progress;
    public boolean passed;

    public RunnerObstacle(int lane, int kind, float progress) {
        this.lane = lane;
        this.kind = kind;
        this.progress = progress;
    }
}
