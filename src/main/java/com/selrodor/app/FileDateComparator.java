/*
 * Orders files newest first by lastModified.
 */
package com.selrodor.app;

import java.io.File;
import java.util.Comparator;

public class FileDateComparator implements Comparator {
    public final RecorderActivity pl;
    public FileDateComparator(RecorderActivity p){this.pl=p;}
    public int compareFiles(File a, File b) {
        // The arguments are swapped inside Long.compare to get descending order.
        return Long.compare(b.lastModified(), a.lastModified());
    }
    @Override
    public int compare(Object o, Object o2){return compareFiles((File)o,(File)o2);}
}
