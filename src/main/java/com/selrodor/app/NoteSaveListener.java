/*
 * Dialog button handler that writes the edit text's contents as UTF-8 into a .txt file in the
 * recorder directory, named after the note file without its extension, then shows a toast with the
 * saved file name.
 */
package com.selrodor.app;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

public class NoteSaveListener implements DialogInterface.OnClickListener {
    public final RecorderActivity activity;
    public final File noteFile;
    public final EditText editText;
    public NoteSaveListener(RecorderActivity a, File f, EditText e) { activity = a; noteFile = f; editText = e; }
    @Override public void onClick(DialogInterface d, int w) {
        try {
            File out = new File(activity.recordDir, RecorderActivity.stripExtension(noteFile.getName()) + ".txt");
            FileOutputStream fos = new FileOutputStream(out);
            try {
                fos.write(editText.getText().toString().getBytes("UTF-8"));
            } finally {
                fos.close();
            }
            Toast.makeText(activity, "已保存：" + out.getName(), Toast.LENGTH_SHORT).show();
        } catch (Throwable t) {
            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
