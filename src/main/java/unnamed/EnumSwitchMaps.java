/*
 * Fills two int arrays indexed by enum ordinal, mapping SymbolShapeHint and EncodingMode constants to
 * case numbers starting at 1; a slot left at 0 means the constant has no case. Each assignment has
 * its own try block catching NoSuchFieldError, so if a named constant is absent from its enum at
 * run time, the class still initialises and only that entry stays 0.
 */
package unnamed;

import com.google.zxing.datamatrix.encoder.*;

// Ordinal lookup tables used by switches over enum constants.
public class EnumSwitchMaps {
    public static final int[] $SwitchMap$unnamed$SymbolShapeHint = new int[SymbolShapeHint.values().length];
    public static final int[] $SwitchMap$unnamed$EncodingMode;

    static {
        try {
            $SwitchMap$unnamed$SymbolShapeHint[SymbolShapeHint.FORCE_SQUARE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$SymbolShapeHint[SymbolShapeHint.FORCE_RECTANGLE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        // Allocated inside the static block and sized to EncodingMode's constant count, so every
        // ordinal has a slot.
        $SwitchMap$unnamed$EncodingMode = new int[EncodingMode.values().length];
        try {
            $SwitchMap$unnamed$EncodingMode[EncodingMode.ASCII.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$EncodingMode[EncodingMode.B256.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$EncodingMode[EncodingMode.C40.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$EncodingMode[EncodingMode.TEXT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$EncodingMode[EncodingMode.X12.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$EncodingMode[EncodingMode.EDF.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
