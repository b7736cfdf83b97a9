/*
 * Fills two int arrays indexed by enum ordinal, mapping ShapeHint and EncodationMode constants to
 * case numbers starting at 1; a slot left at 0 means the constant has no case. Each assignment has
 * its own try block catching NoSuchFieldError, so if a named constant is absent from its enum at
 * run time, the class still initialises and only that entry stays 0.
 */
package unnamed;

// Ordinal lookup tables used by switches over enum constants.
public class EnumSwitchMaps {
    public static final int[] $SwitchMap$unnamed$ShapeHint = new int[ShapeHint.values().length];
    public static final int[] $SwitchMap$unnamed$EncodationMode;

    static {
        try {
            $SwitchMap$unnamed$ShapeHint[ShapeHint.FORCE_SQUARE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$ShapeHint[ShapeHint.FORCE_RECTANGLE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        // Allocated inside the static block and sized to EncodationMode's constant count, so every
        // ordinal has a slot.
        $SwitchMap$unnamed$EncodationMode = new int[EncodationMode.values().length];
        try {
            $SwitchMap$unnamed$EncodationMode[EncodationMode.ASCII.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$EncodationMode[EncodationMode.B256.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$EncodationMode[EncodationMode.C40.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$EncodationMode[EncodationMode.TEXT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$EncodationMode[EncodationMode.X12.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$EncodationMode[EncodationMode.EDF.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
