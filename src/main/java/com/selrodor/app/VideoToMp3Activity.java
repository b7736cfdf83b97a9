/*
 * Lets the user pick a video through the system picker, then hands the chosen URI, a display title
 * and a progress dialog to Mp3ConvertTask on a new background thread. onCreate shows placeholder
 * text and opens the chooser, and onActivityResult takes the result. A cancel, a mismatched
 * request code or an empty result just closes the activity. copyUriToFile and getDisplayName are
 * public helpers that read through the content resolver.
 */
package com.selrodor.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** 让用户选择一个视频，提取其音频并转为 MP3。 */
public class VideoToMp3Activity extends Activity {

    /**
     * onActivityResult checks this request code, so results from any other request close the
     * activity instead of starting a conversion.
     */
    public static final int videoRequestCode = 0x47;
    public static String lastTitle;
    public static String lastPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.applyWindowStyle(this);
        TextView tip = new TextView(this);
        tip.setText("请选择要转换的视频…");
        tip.setTextColor(MainActivity.textColor);
        tip.setTextSize(15);
        tip.setPadding(24, 40, 24, 24);
        setContentView(tip);

        // ACTION_GET_CONTENT with CATEGORY_OPENABLE limits the choices to streams that
        // openInputStream can read in copyUriToFile.
        Intent picker = new Intent(Intent.ACTION_GET_CONTENT);
        picker.setType("video/*");
        picker.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(picker, "选择视频"), videoRequestCode);
        } catch (Throwable e) {
            // Reached when no activity can handle the chooser; the activity closes because there
            // is nothing to convert.
            Toast.makeText(this, "没有可用的文件选择器", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != videoRequestCode || resultCode != RESULT_OK
                || data == null || data.getData() == null) {
            finish();
            return;
        }
        Uri uri = data.getData();
        String title = getDisplayName(uri);
        // The dialog is non-cancelable, so the back key cannot dismiss it. Its maximum of 100
        // means progress values run from 0 to 100.
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("正在提取音频并转为 MP3…");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMax(100);
        progress.setCancelable(false);
        progress.show();

        new Thread(new Mp3ConvertTask(this, title, uri, progress)).start();
    }

    /** 把 content:// 视频流复制到指定文件。 */
    public void copyUriToFile(Uri uri, File target) throws Exception {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) throw new Exception("无法读取该视频");
        try {
            OutputStream output = new FileOutputStream(target);
            try {
                // Copies in 64 KiB chunks; the loop stops when read returns 0, or -1 at end of stream.
                byte[] buffer = new byte[65536];
                int read;
                while ((read = in.read(buffer)) > 0) output.write(buffer, 0, read);
                output.flush();
            } finally {
                output.close();
            }
        } finally {
            in.close();
        }
    }

    /** 取视频的显示名（去掉扩展名），取不到时用 URI 的最后一段。 */
    public String getDisplayName(Uri uri) {
        String name = null;
        try {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if (index >= 0) name = cursor.getString(index);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Throwable e) { }
        if (TextUtils.isEmpty(name)) {
            String text = uri.toString();
            name = text.substring(text.lastIndexOf('/') + 1);
        }
        // The test is > 0, so a name starting with a dot such as .mp4 is kept whole, while
        // movie.final.mp4 becomes movie.final.
        if (name.lastIndexOf('.') > 0) name = name.substring(0, name.lastIndexOf('.'));
        // The default title covers a URI that ends in '/', whose last segment is empty.
        return name.isEmpty() ? "视频音乐" : name;
    }
}
