/*
 * A link (with an optional title) read from a barcode.
 */
package unnamed;

import com.google.zxing.client.result.ParsedResultType;

/**
 * Holds a link read from a barcode and its optional title; describe puts the title on the first
 * line and the link below it, leaving out either one when it is null or empty.
 */
public final class UriParsedResult extends TextResult {
    public final String uri;
    public final String title;

    public UriParsedResult(String uri, String title) {
        super(ParsedResultType.URI);
        this.uri = uri;
        this.title = title;
    }

    @Override
    public String describe() {
        StringBuilder result = new StringBuilder(30);
        appendLine(title, result);
        appendLine(uri, result);
        return result.toString();
    }
}
