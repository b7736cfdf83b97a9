/*
 * Supplies an exception without allocating one per throw. getInstance returns the shared
 * PREALLOCATED instance, whose stack trace is emptied once, unless testMode is set, in which case
 * a new instance is built. The shared instance ignores any cause passed in.
 */
package unnamed;

public final class CachedException extends BaseException {
	public static final CachedException PREALLOCATED = new CachedException();

	public CachedException() {
	}

	public CachedException(Throwable cause) {
		super(cause);
	}

	static
	{
		// This block runs after PREALLOCATED is assigned because static initializers run in
		// textual order.
		PREALLOCATED.setStackTrace(emptyStackTrace);
	}
	
	public static CachedException getInstance() {
		return testMode ? new CachedException() : PREALLOCATED;
	}

	public static CachedException getInstance(Throwable cause) {
		return testMode ? new CachedException(cause) : PREALLOCATED;
	}
}
