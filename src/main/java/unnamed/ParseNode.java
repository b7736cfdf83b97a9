/*
 * A mutable tree node with a depth, a label, an attribute list and a parent link.
 */
package unnamed;

public final class ParseNode {
    public int depth;
    public String label;
    public NodeList attributes = new NodeList();
    public ParseNode parent;
    public NodeList children = new NodeList();
}
