/*
 * Because fillInStackTrace does not call super, constructing these exceptions skips walking the
 * stack. testMode can be changed later through setTestMode. emptyStackTrace is the shared
 * zero-length array given to instances through setStackTrace.
 */
package unnamed;

/**
 * @see CachedStackFreeException
 */
public abstract class BaseException extends Exception {

  // Set when running under Surefire tests
  public static boolean testMode =
      System.getProperty("surefire.test.class.path") != null;
  public static final StackTraceElement[] emptyStackTrace = new StackTraceElement[0];

  public BaseException() {
    // do nothing
  }

  public BaseException(Throwable cause) {
    super(cause);
  }

  public static void setTestMode(boolean testMode) {
    BaseException.testMode = testMode;
  }

  // Stack traces are never captured
  @Override
  public final synchronized Throwable fillInStackTrace() {
    return null;
  }

}
