/*
 * Converts a chosen video into a 192 kbps MP3 off the UI thread. The source Uri is copied to a
 * temporary file under the app's music folder and encoded, with progress going to a listener. The
 * result path and name are kept in static fields on the activity, and then success or failure is
 * posted back to the UI thread.
 */
package com.selrodor.app;

import android.app.ProgressDialog;
import android.net.Uri;

import java.io.File;

    public class Mp3ConvertTask implements Runnable {
        public final VideoToMp3Activity activity;
        public final String fileName;
        public final Uri uri;
        public final ProgressDialog pd;

        public Mp3ConvertTask(VideoToMp3Activity activity, String src, Uri uri, ProgressDialog pd) {
            this.activity = activity;
            this.fileName = src;
            this.uri = uri;
            this.pd = pd;
        }

        @Override
        public void run() {
            File tmpIn = null;
            try {
                File outDir = new File(activity.getExternalFilesDir("music"), "video2mp3");
                if (!outDir.exists()) outDir.mkdirs();
                // The characters / : * ? " < > | become underscores and the name is cut to 40
                // characters; for example "a:b" becomes "a_b".
                String base = fileName.replaceAll("[\\/:*?\"<>|]", "_");
                if (base.length() > 40) base = base.substring(0, 40);
                // The millisecond timestamp keeps successive temporary copies from sharing a name.
                tmpIn = new File(outDir, "src_" + System.currentTimeMillis() + ".bin");
                activity.copyUriToFile(uri, tmpIn);
                File mp3 = new File(outDir, base + ".mp3");
                AudioConverter.encodeMp3(tmpIn.getAbsolutePath(), mp3.getAbsolutePath(), 192,
                        new UiThreadProgressForwarder(this));
                tmpIn.delete();
                VideoToMp3Activity.lastPath = mp3.getAbsolutePath();
                VideoToMp3Activity.lastTitle = base;
                activity.runOnUiThread(new ConvertSuccessRunnable(this));
            } catch (Throwable t) {
                if (tmpIn != null) tmpIn.delete();
                activity.runOnUiThread(new ConvertFailRunnable(this, t));
            }
        }
    }
