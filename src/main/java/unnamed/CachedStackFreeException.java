/*
 * Outside test mode every getInstance caller receives the same object, so no caller may rely on
 * per-throw state. testMode is read on each call, so setTestMode affects later calls.
 */
package unnamed;

/**
 * Exception shared as one instance with an empty stack trace, except in test mode.
 */
public final class CachedStackFreeException extends BaseException {

  public static final CachedStackFreeException instance = new CachedStackFreeException();
  static {
    instance.setStackTrace(BaseException.emptyStackTrace);
  }

  public CachedStackFreeException() {
    super();
  }

  /**
   * @return the shared instance, or a new one in test mode
   */
  public static CachedStackFreeException getInstance() {
    return BaseException.testMode ? new CachedStackFreeException() : instance;
  }

}
