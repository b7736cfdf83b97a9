/*
 * Reads ITF (interleaved 2 of 5) rows through zxing's reader.
 */
package unnamed;

public final class ITFReader extends ZxingRowReader {

    public ITFReader() {
        super(new com.google.zxing.oned.ITFReader());
    }
}
