/*
 * Maps dialog item positions to actions on the chosen file: 0 toggles playback, 1 transcribes, 2
 * renames and 3 confirms delete. Any other index does nothing, so this order must match the
 * dialog's item list.
 */
package com.selrodor.app;

import android.content.DialogInterface;

import java.io.File;

public class RecorderMenuListener implements DialogInterface.OnClickListener {
    public final RecorderActivity pl;
    public final File file;
    public RecorderMenuListener(RecorderActivity h, File f) { this.pl = h; this.file = f; }
    @Override
    public void onClick(DialogInterface dlg, int which) {
        if (which == 0) {
            pl.togglePlayback(file);
        } else if (which == 1) {
            pl.transcribe(file);
        } else if (which == 2) {
            pl.showRenameDialog(file);
        } else if (which == 3) {
            pl.confirmDelete(file);
        }
    }
}
