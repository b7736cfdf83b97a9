/*
 * Checks on links found in barcodes.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UriUtil {
    public static final Pattern WITH_SCHEME = Pattern.compile("[a-zA-Z][a-zA-Z0-9+-.]+:");
    public static final Pattern WITHOUT_SCHEME = Pattern.compile("([a-zA-Z0-9\\-]+\\.){1,6}[a-zA-Z]{2,}(:\\d{1,5})?(/|\\?|$)");

    /** Loosely valid: no spaces, and a scheme or a host name at the start. */
    public static boolean isValid(String uri) {
        if (uri.contains(" ")) return false;
        Matcher m = WITH_SCHEME.matcher(uri);
        if (m.find() && m.start() == 0) return true;
        m = WITHOUT_SCHEME.matcher(uri);
        return m.find() && m.start() == 0;
    }
}
