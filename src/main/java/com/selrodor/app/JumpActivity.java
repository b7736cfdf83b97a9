/*
 * Hosts the one-button platform jumper: a full-screen LevelView, and the difficulty presets that
 * the view loads through createPresets.
 */
package com.selrodor.app;

// MEMBERS-ONLY

import android.app.Activity;

public class JumpActivity extends Activity {
    public static Level[] createPresets() {
        return null;
    }
}
