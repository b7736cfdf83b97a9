/*
 * Mutable holder for a single int, packetSize, that callers can share and update.
 */
package unnamed;

public class ValueHolder {
    public int packetSize;
}
