/*
 * Mutable holder for one int, shared by passing the object itself.
 */
package unnamed;

public class IntHolder2 {
    public int value;
}
