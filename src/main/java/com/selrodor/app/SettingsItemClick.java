/*
 * Per-row settings click listener that opens the activity's image preview with the row index, key
 * and value captured when it was built.
 */
package com.selrodor.app;

public class SettingsItemClick implements android.view.View.OnClickListener {
    public final SettingsActivity activity;
    public final int row;
    public final String key;
    public final String currentValue;
    public SettingsItemClick(SettingsActivity a, int r, String k, String v) { activity = a; row = r; key = k; currentValue = v; }
    @Override public void onClick(android.view.View v) { activity.showImagePreview(row, key, currentValue); }
}
