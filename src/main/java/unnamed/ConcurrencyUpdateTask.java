/*
 * Runnable that applies the configured download concurrency through updateConcurrency, ignoring
 * any failure.
 */
package unnamed;

public class ConcurrencyUpdateTask implements Runnable {
	@Override
	public void run() {
		try {
			ImageLoader.updateConcurrency();
		} catch (Throwable e) {
		}
	}
}
