/*
 * A barcode's content understood as something (an address, a phone number, a product, ...):
 * its type and a text for display (describe).
 */
package unnamed;

import com.google.zxing.client.result.ParsedResultType;

public abstract class TextResult {
    public final ParsedResultType type;

    public TextResult(ParsedResultType type) {
        this.type = type;
    }

    public final ParsedResultType getType() {
        return type;
    }

    public abstract String describe();

    /** Appends value on a line of its own, when there is one. */
    public static void appendLine(String value, StringBuilder result) {
        if (value != null && !value.isEmpty()) {
            if (result.length() > 0) result.append('\n');
            result.append(value);
        }
    }

    public static void appendLines(String[] values, StringBuilder result) {
        if (values != null) {
            for (String value : values) appendLine(value, result);
        }
    }

    @Override
    public final String toString() {
        return describe();
    }
}
