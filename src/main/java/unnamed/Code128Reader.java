/*
 * Reads Code 128 rows through zxing's reader.
 */
package unnamed;

public final class Code128Reader extends ZxingRowReader {

    public Code128Reader() {
        super(new com.google.zxing.oned.Code128Reader());
    }
}
