/*
 * Holds two PlayerState values, both created when the pair is built.
 */
package unnamed;

public final class SeatPair {
    public PlayerState first = new PlayerState();
    public PlayerState second = new PlayerState();
}
