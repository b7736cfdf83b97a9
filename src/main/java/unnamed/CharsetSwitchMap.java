/*
 * Once, at class load, builds a table indexed by CodeTable ordinal that gives UPPER through DIGIT
 * the numbers 1 to 5 for switch statements.
 */
package unnamed;

/**
 * Maps each CodeTable constant to its switch case number.
 */
public class CharsetSwitchMap {
    /**
     * The table is sized to every CodeTable constant; any constant not assigned below keeps 0.
     */
    public static final int[] $SwitchMap$unnamed$CodeTable = new int[CodeTable.values().length];

    static {
        // Each assignment has its own NoSuchFieldError catch, so a missing constant skips only its
        // own entry.
        try {
            $SwitchMap$unnamed$CodeTable[CodeTable.UPPER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CodeTable[CodeTable.LOWER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CodeTable[CodeTable.MIXED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CodeTable[CodeTable.PUNCT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CodeTable[CodeTable.DIGIT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
