/*
 * Immutable holder for a phone number, its URI and a title, tagged as ParsedResultType.TEL. describe
 * builds text from the number and then the title, while the URI is exposed only through getUri.
 */
package unnamed;

import com.google.zxing.client.result.ParsedResultType;

/**
 * A {@link ParsedResultType#TEL} result holding a phone number, its URI and a title.
 */
public final class PhoneResult extends TextResult {

    public final String number;
    public final String uri;
    public final String title;

    public PhoneResult(String number, String uri, String title) {
        super(ParsedResultType.TEL);
        this.number = number;
        this.uri = uri;
        this.title = title;
    }

    @Override
    public String describe() {
        // 20 is only the initial capacity, and the builder grows for longer text.
        StringBuilder result = new StringBuilder(20);
        appendLine(number, result);
        appendLine(title, result);
        return result.toString();
    }

    public String getNumber() {
        return number;
    }

    public String getUri() {
        return uri;
    }

    public String getTitle() {
        return title;
    }

}
