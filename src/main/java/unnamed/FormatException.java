/*
 * Thrown when a barcode was found but its content breaks the symbology's rules. Like the other
 * reader exceptions it is shared and stack-free outside tests.
 */
package unnamed;

public final class FormatException extends BaseException {
    public static final FormatException INSTANCE = new FormatException();

    static {
        INSTANCE.setStackTrace(emptyStackTrace);
    }

    public FormatException() {
    }

    public FormatException(Throwable cause) {
        super(cause);
    }

    public static FormatException getInstance() {
        return testMode ? new FormatException() : INSTANCE;
    }

    /** The same as getInstance, under the name UpcAReader calls. */
    public static FormatException getFormatInstance() {
        return getInstance();
    }
}
