/*
 * Base of the parsers that turn a barcode's text into a TextResult. parse and decode are the same
 * step under the two names the parsers override; the text helper stands under the names they
 * call (getText, extract, extractUri, readContents).
 */
package unnamed;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public abstract class UriParser {

    public TextResult parse(BarcodeResult result) {
        return decode(result);
    }

    public TextResult decode(BarcodeResult result) {
        return parse(result);
    }

    /** The result's text without a leading byte order mark. */
    public static String getText(BarcodeResult result) {
        String text = result.getName();
        return text.startsWith("\ufeff") ? text.substring(1) : text;
    }

    public static String extract(BarcodeResult result) {
        return getText(result);
    }

    public String extractUri(BarcodeResult result) {
        return getText(result);
    }

    public String readContents(BarcodeResult result) {
        return getText(result);
    }

    public static String[] wrap(String value) {
        return value == null ? null : new String[]{value};
    }

    /** True when value is exactly length decimal digits. */
    public static boolean checkLength(CharSequence value, int length) {
        if (value == null || length <= 0 || value.length() != length) return false;
        for (int i = 0; i < length; i++) {
            if (value.charAt(i) < '0' || value.charAt(i) > '9') return false;
        }
        return true;
    }

    public static String urlDecode(String encoded) {
        return URLDecoder.decode(encoded, StandardCharsets.UTF_8);
    }

    /** The name=value pairs after the '?' of uri, values decoded; null without a query. */
    public static Map<String, String> parseQueryParameters(String uri) {
        int start = uri.indexOf('?');
        if (start < 0) return null;
        Map<String, String> result = new HashMap<>(3);
        for (String pair : uri.substring(start + 1).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                try {
                    result.put(kv[0], urlDecode(kv[1]));
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        return result;
    }
}
