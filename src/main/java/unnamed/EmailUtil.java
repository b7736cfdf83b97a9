/*
 * Checks on e-mail addresses found in barcodes.
 */
package unnamed;

import java.util.regex.Pattern;

public final class EmailUtil {
    public static final Pattern ADDRESS_CHARS = Pattern.compile("[a-zA-Z0-9@.!#$%&'*+\\-/=?^_`{|}~]+");

    /** Loosely valid: only address characters, and an '@'. */
    public static boolean isValidEmailAddress(String email) {
        return email != null && ADDRESS_CHARS.matcher(email).matches() && email.indexOf('@') >= 0;
    }
}
