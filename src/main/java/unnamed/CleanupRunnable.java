/*
 * A runnable that trims ImageLoader's disk cache when run.
 */
package unnamed;

public class CleanupRunnable implements Runnable { @Override public void run() { ImageLoader.trimDiskCache(); } }
