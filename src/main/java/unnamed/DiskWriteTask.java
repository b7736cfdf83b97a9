/*
 * Writes downloaded image bytes to their disk cache file on ImageLoader's disk thread. The bytes go
 * to a temporary file first and are renamed into place, so a reader never sees a half-written
 * file; on any failure nothing is left behind.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;

public class DiskWriteTask implements Runnable {
    public final File file;
    public final byte[] data;

    public DiskWriteTask(File file, byte[] data) {
        this.file = file;
        this.data = data;
    }

    @Override
    public void run() {
        if (file == null || data == null || data.length == 0) return;
        File tmp = new File(file.getPath() + ".tmp");
        FileOutputStream out = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            out = new FileOutputStream(tmp);
            out.write(data);
            out.close();
            out = null;
            if (!tmp.renameTo(file)) {
                tmp.delete();
            }
        } catch (Throwable e) {
            tmp.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
