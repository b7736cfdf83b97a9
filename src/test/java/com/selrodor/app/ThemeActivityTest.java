/*
 * Drives the theme and accent screens under Robolectric and checks that their choices land in
 * SettingsStore and reach the main screen. The first test keeps a MainActivity controller alive
 * while a ThemeActivity flips its switches, then pauses and resumes the main screen so it takes up
 * the saved mode. The second test works the accent screen's swatch and hue slider, then reads the
 * saved colour back through MainActivity.loadTheme. Mode values used here: 0 follows the system, 1
 * is light, 2 is dark.
 */
package com.selrodor.app;

import static com.selrodor.app.SettingsActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.StubServer;

/** The theme screen's two switches and the accent picker, as the main screen takes them up. */
@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    @Test
    public void switchesSaveTheModeAndTheMainScreenFollows() throws Exception {
        StubServer.start(); // the main screen loads its feed
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        assertTrue(theme.manualSwitch.isChecked()); // mode 1, light, is the default
        assertFalse(theme.darkSwitch.isChecked());

        tap(theme, "深色模式");
        assertEquals(2, SettingsStore.getThemeMode(theme));
        assertTrue(theme.darkSwitch.isChecked());
        MainActivity before = mainCtl.get();
        mainCtl.pause().resume(); // back on the main screen: it rebuilds in the dark theme
        // The rebuild is queued on the main looper, so the looper must be idled before the
        // controller hands back the new instance that assertNotSame checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, mainCtl.get());
        assertEquals(0xFF16181D, ((ColorDrawable) mainCtl.get().rootLayer.getBackground()).getColor());

        // A fresh theme screen must show mode 2 again, which shows the choice was stored and does
        // not live only in the old screen's switches.
        theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        assertTrue(theme.darkSwitch.isChecked());
        tap(theme, "手动选择"); // off: follow the system (light here)
        shadowOf(Looper.getMainLooper()).idle(); // the screen rebuilds in it
        assertEquals(0, SettingsStore.getThemeMode(theme));
        assertFalse(MainActivity.darkMode);
    }

    @Test
    public void swatchAndHueSliderSaveTheAccent() {
        AccentActivity accent = Robolectric.buildActivity(AccentActivity.class).setup().get();
        assertEquals("粉", accent.nameText.getText().toString().split(" ")[0]);

        tap(accent, "蓝");
        assertEquals(0xFF3E7BFA, SettingsStore.getAccentColor(accent));
        // Picking a swatch also moves the saturation bar: its progress must equal the rounded
        // saturation field.
        assertEquals(Math.round(accent.saturation), accent.saturationBar.getProgress());

        accent.hueSlider.listener.onValueChanged(120f); // drag the hue to green
        int green = SettingsStore.getAccentColor(accent);
        float[] hsv = new float[3];
        Color.colorToHSV(green, hsv);
        // The saved colour, turned back into HSV, must keep a hue within one degree of 120, which
        // allows for rounding through the integer colour.
        assertEquals(120f, hsv[0], 1f);
        assertTrue(accent.nameText.getText().toString().startsWith("自定义"));

        // loadTheme pulls the stored accent into the static MainActivity.accentColor, so it must
        // equal the colour saved by the drag.
        MainActivity.loadTheme(accent);
        assertEquals(green, MainActivity.accentColor);
    }
}
