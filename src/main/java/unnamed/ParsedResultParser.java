/*
 * Base of the parsers of DoCoMo-style texts ("MEBKM:TITLE:...;URL:...;;"): fields are a prefix,
 * a value and ';', where a backslash escapes the next character.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * extractFields does all the scanning; the other methods forward to it, with extractField and
 * matchSingleField keeping only the first value and the two-argument forms trimming.
 */
public abstract class ParsedResultParser extends UriParser {

    /** Every non-empty value of prefix in rawText, unescaped (trimmed when trim); null when none. */
    public static String[] extractFields(String prefix, String rawText, boolean trim) {
        List<String> matches = new ArrayList<>();
        int i = 0;
        while (i < rawText.length()) {
            i = rawText.indexOf(prefix, i);
            if (i < 0) break;
            i += prefix.length();
            int start = i;
            while (true) {
                i = rawText.indexOf(';', i);
                // A value with no closing ';' runs to the end of the text.
                if (i < 0) {
                    i = rawText.length();
                    break;
                }
                int backslashes = 0;
                for (int j = i - 1; j >= 0 && rawText.charAt(j) == '\\'; j--) backslashes++;
                // A ';' after an odd number of backslashes is itself escaped, so the search
                // continues past it; for example URL:a\;b; yields the single value a;b.
                if (backslashes % 2 != 0) {
                    i++;
                    continue;
                }
                // Each backslash is dropped and the character after it kept, so an escaped
                // backslash leaves one backslash.
                String element = rawText.substring(start, i).replaceAll("\\\\(.)", "$1");
                if (trim) element = element.trim();
                if (!element.isEmpty()) matches.add(element);
                i++;
                break;
            }
        }
        return matches.isEmpty() ? null : matches.toArray(new String[0]);
    }

    public static String[] extractFields(String prefix, String rawText) {
        return extractFields(prefix, rawText, true);
    }

    public static String extractField(String prefix, String rawText, boolean trim) {
        String[] values = extractFields(prefix, rawText, trim);
        // Values are collected in text order, so this is the first occurrence of the prefix.
        return values == null ? null : values[0];
    }

    public static String[] matchFields(String prefix, String rawText) {
        return extractFields(prefix, rawText);
    }

    public static String matchSingleField(String prefix, String rawText, boolean trim) {
        return extractField(prefix, rawText, trim);
    }
}
