/*
 * The UI scale choices of the settings screen, in percent of the normal size. SettingsStore
 * clamps a stored scale to 50-200; the dialog offers these presets and then a custom value.
 */
package unnamed;

public final class DpiScale {
    public static final int[] presets = {80, 90, 100, 110, 125, 150};

    private DpiScale() {
    }
}
