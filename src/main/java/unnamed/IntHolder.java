/*
 * Mutable holder for one int, shared by passing the object itself.
 */
package unnamed;

public class IntHolder {
    public int value;
}
