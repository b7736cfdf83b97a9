/*
 * Orders File objects by last-modified time, oldest first; through the raw compare, a non-File
 * argument throws ClassCastException.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

public class FileAgeComparator implements Comparator {
    public int compareLastModified(File file, File other) {
        return Long.compare(file.lastModified(), other.lastModified());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareLastModified((File) o1, (File) o2);
    }
}
