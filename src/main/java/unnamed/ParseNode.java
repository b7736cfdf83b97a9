/*
 * A mutable tree node with a depth, a label, an attribute list and a parent link.
 */
package unnamed;

public final class ParseNode {
    public int depth;
    public String label;
    public java.util.ArrayList attributes = new java.util.ArrayList();
    public ParseNode parent;
    public java.util.ArrayList children = new java.util.ArrayList();
}
