/*
 * Renames a recording to the name typed in the dialog, keeping it in recordDir. The name is
 * trimmed, given an .m4a suffix and stripped of path separators. An existing target or a failed
 * rename only shows a toast; success reloads the list.
 */
package com.selrodor.app;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

public class RecordRenameListener implements DialogInterface.OnClickListener {
    public final RecorderActivity activity;
    public final EditText text;
    public final File file;

    public RecordRenameListener(RecorderActivity activity, EditText text, File file) {
        this.activity = activity;
        this.text = text;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = text.getText().toString().trim();
        // A blank or whitespace-only entry closes the dialog with no change.
        if (name.isEmpty()) return;
        // "clip" becomes "clip.m4a". A name already ending in .m4a is kept as it is.
        if (!name.endsWith(".m4a")) name = name + ".m4a";
        // Replacement runs after the suffix is added, so "a/b" becomes "a/b.m4a" and then
        // "a_b.m4a", which keeps the file in recordDir.
        name = name.replace("/", "_").replace("\\", "_");
        File to = new File(activity.recordDir, name);
        // Refuses to replace an existing file. Renaming a file to its own name also counts as
        // existing.
        if (to.exists()) {
            Toast.makeText(activity, "名字已存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // renameTo returns false instead of throwing, so failure is detected from its result.
        if (file.renameTo(to)) {
            activity.loadRecordings();
            Toast.makeText(activity, "已重命名", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "重命名失败", Toast.LENGTH_SHORT).show();
        }
    }
}
