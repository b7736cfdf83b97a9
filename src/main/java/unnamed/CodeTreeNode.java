/*
 * Immutable node in a parent-linked chain of symbols. Each node stores the total cost of the path
 * from the root through itself.
 */
package unnamed;

import com.google.zxing.common.*;

public final class CodeTreeNode {
    public final int level;
    public final char symbol;
    public final CodeTreeNode parent;
    public final int cost;

    public CodeTreeNode(final char symbolIn, final ECIEncoderSet codeTable, final int levelIn, final CodeTreeNode parentIn, final int escapeChar) {
        // The escape character is stored as the marker symbol '\u03e8', which costs 1
        this.symbol = (symbolIn == escapeChar) ? '\u03e8' : symbolIn;
        this.level = levelIn;
        this.parent = parentIn;
        // The marker costs 1. Any other symbol costs the length of what codeTable.encode returns
        // for it at this level.
        int symbolCode = (this.symbol == '\u03e8') ? 1 : codeTable.encode(symbolIn, levelIn).length;
        final int previousLevel = (parentIn == null) ? 0 : parentIn.level;
        final int levelSwitchCost = (previousLevel != levelIn) ? 3 : 0;
        // Costs add up along the chain. For example, a parent with cost 10 at level 0 and a child
        // at level 1 whose code has length 4 give the child 4 + 10 + 3 = 17. A root node at any
        // level other than 0 also pays the switch cost of 3.
        this.cost = (parentIn != null) ? (symbolCode + parentIn.cost + levelSwitchCost) : (symbolCode + levelSwitchCost);
    }

    public static int getLevel(final CodeTreeNode parentIn) {
        return parentIn.level;
    }

    public static int getCost(final CodeTreeNode parentIn) {
        return parentIn.cost;
    }

    public static char getSymbol(final CodeTreeNode parentIn) {
        return parentIn.symbol;
    }

    public static CodeTreeNode getParent(final CodeTreeNode parentIn) {
        return parentIn.parent;
    }

    public boolean isEscape() {
        return symbol == '\u03e8';
    }
}
