/*
 * Maps SoundFormat constants to small integers for use in switch statements. The array has one
 * slot per constant, and any constant not listed here keeps the value 0. Each assignment catches
 * NoSuchFieldError separately, so if one constant is missing the others are still filled.
 */
package unnamed;

// Maps SoundFormat constants to switch case indices
public class SoundFormatSwitchMap {
    public static final int[] $SwitchMap$unnamed$SoundFormat = new int[SoundFormat.values().length];

    static {
        try {
            $SwitchMap$unnamed$SoundFormat[SoundFormat.sf_mp1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SoundFormat[SoundFormat.sf_mp2.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SoundFormat[SoundFormat.sf_mp3.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SoundFormat[SoundFormat.sf_mp123.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
