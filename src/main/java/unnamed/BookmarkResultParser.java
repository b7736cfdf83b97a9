/*
 * Parses text starting with "MEBKM:" into a UriParsedResult. The title is optional, but the first
 * URL: field is required and must pass UriUtil.isValid; otherwise parse returns null.
 */
package unnamed;

public final class BookmarkResultParser extends ParsedResultParser {

        @Override
        public UriParsedResult parse(BarcodeResult w) {
            String rawText = w.getName();
            if (!rawText.startsWith("MEBKM:")) {
                return null;
            }
            String title = ParsedResultParser.extractField("TITLE:", rawText, true);
            String[] rawUri = ParsedResultParser.extractFields("URL:", rawText);
            if (rawUri == null) {
                return null;
            }
            String uri = rawUri[0];
            return UriUtil.isValid(uri) ? new UriParsedResult(uri, title) : null;
        }
    }
