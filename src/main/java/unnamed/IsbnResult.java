/*
 * A book's ISBN read from an EAN-13 barcode.
 */
package unnamed;

import com.google.zxing.client.result.ParsedResultType;

public final class IsbnResult extends TextResult {
    public final String isbn;

    public IsbnResult(String isbn) {
        super(ParsedResultType.ISBN);
        this.isbn = isbn;
    }

    @Override
    public String describe() {
        return isbn;
    }
}
