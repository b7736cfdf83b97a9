/*
 * Reads GS1 DataBar Expanded rows through zxing's reader.
 */
package unnamed;

public final class RSSExpandedReader extends ZxingRowReader {

    public RSSExpandedReader() {
        super(new com.google.zxing.oned.rss.expanded.RSSExpandedReader());
    }
}
