/*
 * Plain mutable record of one path's times, count, names and selection flag.
 */
package unnamed;

public class FileInfo {
    public String path;
    public long modifiedTime;
    public long createdTime;
    public int count;
    public String[] names;
    public boolean selected;
}
