/*
 * Turns scanned text into an email result. Plain text that EmailUtil accepts becomes a
 * single-address result, and other non-mailto text yields null. A mailto URI takes recipients from
 * the part before ?, falling back to the to parameter, and takes cc, bcc, subject and body from
 * the query.
 */
package unnamed;

import java.util.Map;
import java.util.regex.Pattern;

public final class MailtoUriParser extends UriParser {
    public static final Pattern COMMA_SPLIT = Pattern.compile(",");

    @Override
    public EmailParsedResult parse(BarcodeResult source) {
        String rawText = getText(source);
        // Only the exact prefixes mailto: and MAILTO: count; for example, Mailto: is treated as
        // plain text.
        if (!rawText.startsWith("mailto:") && !rawText.startsWith("MAILTO:")) {
            return EmailUtil.isValidEmailAddress(rawText) ? new EmailParsedResult(rawText) : null;
        }

        // Strip scheme
        String emailText = rawText.substring(7);
        int queryStart = emailText.indexOf('?');
        if (queryStart >= 0) {
            emailText = emailText.substring(0, queryStart);
        }
        String nameText;
        // A decoding failure reported as IllegalArgumentException rejects the whole URI.
        try {
            nameText = urlDecode(emailText);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
        String[] tos = null;
        if (!nameText.isEmpty()) {
            tos = COMMA_SPLIT.split(nameText);
        }

        String[] ccs = null;
        String[] bccs = null;
        String subject = null;
        String body = null;

        Map<String, String> nameValues = parseQueryParameters(rawText);
        if (nameValues != null) {
            // Addresses before ? take precedence; for example, mailto:?to=a@x,b@y gives the two
            // recipients a@x and b@y.
            if (tos == null) {
                String toString = nameValues.get("to");
                if (toString != null) {
                    tos = COMMA_SPLIT.split(toString);
                }
            }
            String ccString = nameValues.get("cc");
            if (ccString != null) {
                ccs = COMMA_SPLIT.split(ccString);
            }
            String bccString = nameValues.get("bcc");
            if (bccString != null) {
                bccs = COMMA_SPLIT.split(bccString);
            }
            subject = nameValues.get("subject");
            body = nameValues.get("body");
        }

        return new EmailParsedResult(tos, ccs, bccs, subject, body);
    }
}
