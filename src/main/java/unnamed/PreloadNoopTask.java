/*
 * Callback shared by every ImageLoader preload: a preloaded bitmap only has to land in the memory
 * cache, so there is nothing to do on the main thread.
 */
package unnamed;

public class PreloadNoopTask implements Runnable {
    @Override
    public void run() {
    }
}
