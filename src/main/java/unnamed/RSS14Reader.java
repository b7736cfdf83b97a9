/*
 * Reads GS1 DataBar (RSS-14) rows through zxing's reader.
 */
package unnamed;

public final class RSS14Reader extends ZxingRowReader {

    public RSS14Reader() {
        super(new com.google.zxing.oned.rss.RSS14Reader());
    }
}
