/*
 * Builds ordinal-to-case tables for VbrMode and SoundFileFormat in the same way, numbering the
 * listed constants from 1 in order. The VbrMode numbering differs from EncoderSwitchMaps: vbr_rh
 * is 1 here, vbr_off is absent and stays 0. Each table therefore matches only its own switch.
 */
package unnamed;

public class ModeSwitchMaps {

    public static final int[] $SwitchMap$unnamed$VbrMode = new int[VbrMode.values().length];
    public static final int[] $SwitchMap$unnamed$SoundFileFormat;

    static {
        try {
            $SwitchMap$unnamed$VbrMode[VbrMode.vbr_rh.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$VbrMode[VbrMode.vbr_mt.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$VbrMode[VbrMode.vbr_mtrh.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$VbrMode[VbrMode.vbr_abr.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$SoundFileFormat = new int[SoundFileFormat.values().length];
        try {
            $SwitchMap$unnamed$SoundFileFormat[SoundFileFormat.sf_mp123.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SoundFileFormat[SoundFileFormat.sf_mp3.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SoundFileFormat[SoundFileFormat.sf_mp2.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SoundFileFormat[SoundFileFormat.sf_mp1.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // sf_raw, sf_wave and sf_aiff take cases 5 to 7. Any SoundFileFormat constant not
            // listed stays 0.
            $SwitchMap$unnamed$SoundFileFormat[SoundFileFormat.sf_raw.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SoundFileFormat[SoundFileFormat.sf_wave.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SoundFileFormat[SoundFileFormat.sf_aiff.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
