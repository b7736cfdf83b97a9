/*
 * A runnable that trims ImageLoader's disk cache when run.
 */
package unnamed;

public class ItemClickListener implements Runnable { @Override public void run() { ImageLoader.trimDiskCache(); } }
