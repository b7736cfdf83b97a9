/*
 * A Data Matrix symbol size (lookup, getDataCapacity: zxing's public symbol table), and, for the
 * minimal encoder, the input's settings: the message, the shape asked for, the FNC1 character
 * (> 0 for GS1 data) and the macro (5 or 6, else 0).
 */
package unnamed;

import com.google.zxing.datamatrix.encoder.*;

public final class SymbolInfo {
    public final com.google.zxing.datamatrix.encoder.SymbolInfo symbol;
    public final String message;
    public final SymbolShapeHint shape;
    public final int fnc1;
    public final int macroId;

    public SymbolInfo(com.google.zxing.datamatrix.encoder.SymbolInfo symbol) {
        this(symbol, null, SymbolShapeHint.FORCE_NONE, -1, 0);
    }

    public SymbolInfo(com.google.zxing.datamatrix.encoder.SymbolInfo symbol, String message, SymbolShapeHint shape,
                      int fnc1, int macroId) {
        this.symbol = symbol;
        this.message = message;
        this.shape = shape;
        this.fnc1 = fnc1;
        this.macroId = macroId;
    }

    /** The smallest symbol of the shape and size range that holds dataCodewords; null (or an exception when fail) if none. */
    public static SymbolInfo lookup(int dataCodewords, SymbolShapeHint shape, Dimension minSize, Dimension maxSize,
                                    boolean fail) {
        com.google.zxing.datamatrix.encoder.SymbolInfo symbol = com.google.zxing.datamatrix.encoder.SymbolInfo.lookup(
                dataCodewords, shape, toZxing(minSize), toZxing(maxSize), fail);
        return symbol == null ? null : new SymbolInfo(symbol);
    }

    public static com.google.zxing.Dimension toZxing(Dimension d) {
        return d == null ? null : new com.google.zxing.Dimension(d.getWidth(), d.getHeight());
    }

    public int getDataCapacity() {
        return symbol.getDataCapacity();
    }

    public int fnc1Count() {
        return fnc1;
    }

    public static int macroIdOf(SymbolInfo info) {
        return info.macroId;
    }
}
