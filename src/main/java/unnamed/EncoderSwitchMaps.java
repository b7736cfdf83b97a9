/*
 * Builds ordinal-to-case tables for switches over ShortBlock, ChannelMode and VbrMode. Each array
 * is sized by values().length, so every ordinal is a valid index. Listed constants get case
 * numbers 1, 2, 3… in the order written, for example ChannelMode.MONO maps to 4. Any constant not
 * listed keeps 0 and falls to the switch's default.
 */
package unnamed;

public class EncoderSwitchMaps {

    public static final int[] $SwitchMap$unnamed$ShortBlock = new int[ShortBlock.values().length];
    public static final int[] $SwitchMap$unnamed$ChannelMode;
    public static final int[] $SwitchMap$unnamed$VbrMode;

    static {
        try {
            // Catching NoSuchFieldError means a constant missing from the enum at runtime leaves
            // its entry at 0 instead of stopping class initialisation.
            $SwitchMap$unnamed$ShortBlock[ShortBlock.short_block_allowed.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ShortBlock[ShortBlock.short_block_coupled.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ShortBlock[ShortBlock.short_block_dispensed.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ShortBlock[ShortBlock.short_block_forced.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ChannelMode = new int[ChannelMode.values().length];
        try {
            $SwitchMap$unnamed$ChannelMode[ChannelMode.JOINT_STEREO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ChannelMode[ChannelMode.STEREO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ChannelMode[ChannelMode.DUAL_CHANNEL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ChannelMode[ChannelMode.MONO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ChannelMode[ChannelMode.NOT_SET.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$VbrMode = new int[VbrMode.values().length];
        try {
            $SwitchMap$unnamed$VbrMode[VbrMode.vbr_off.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$VbrMode[VbrMode.vbr_abr.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$VbrMode[VbrMode.vbr_rh.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$VbrMode[VbrMode.vbr_mt.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$VbrMode[VbrMode.vbr_mtrh.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
