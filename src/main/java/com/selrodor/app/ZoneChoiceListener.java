/*
 * Confirm handler for the zone picker dialog. It turns the checked flags into a comma-separated
 * list of indexes, saves that as the favourite zones and rebuilds the shortcuts.
 */
package com.selrodor.app;

import android.content.DialogInterface;

public class ZoneChoiceListener implements DialogInterface.OnClickListener {
    public final ZoneActivity activity;

    public final boolean[] selection;

    public ZoneChoiceListener(ZoneActivity activity, boolean[] selection) {
        this.activity = activity;
        this.selection = selection;
    }

    @Override
    public void onClick(DialogInterface d, int w) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selection.length; i++) {
            if (selection[i]) {
                // Commas go only between entries, so flags {true,false,true,true} give "0,2,3"; if
                // nothing is checked, an empty string is saved.
                if (sb.length() > 0) sb.append(",");
                sb.append(i);
            }
        }
        SettingsStore.setZoneFavs(activity, sb.toString());
        activity.buildShortcuts();
    }
}
