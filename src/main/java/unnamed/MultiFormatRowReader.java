/*
 * Builds a list of one-dimensional barcode readers from the decode hints and decodes a row by
 * trying them in order, returning the first success. With no format hint, or a hint naming no
 * supported format, every reader is used. reset is forwarded to each reader.
 */
package unnamed;

import com.google.zxing.*;
import com.google.zxing.common.*;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Tries each configured one-dimensional reader in turn on a row.
 */
public final class MultiFormatRowReader extends OneDReader {
  /**
   * Passing an empty typed array lets toArray return a correctly sized OneDReader array.
   */
  public static final OneDReader[] EMPTY_READERS = {};
  public final OneDReader[] readers;

  public MultiFormatRowReader(Map hints) {
    @SuppressWarnings("unchecked")
    Collection<BarcodeFormat> possibleFormats = hints == null ? null :
            (Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
    // Any non-null value turns the Code 39 check digit on, even Boolean.FALSE.
    boolean useCode39CheckDigit = hints != null &&
            hints.get(DecodeHintType.ASSUME_CODE_39_CHECK_DIGIT) != null;
    Collection<OneDReader> readers = new ArrayList<>();
    if (possibleFormats != null) {
      // All four UPC/EAN formats share one MultiFormatUPCEANReader.
      if (possibleFormats.contains(BarcodeFormat.EAN_13) ||
              possibleFormats.contains(BarcodeFormat.UPC_A) ||
              possibleFormats.contains(BarcodeFormat.EAN_8) ||
              possibleFormats.contains(BarcodeFormat.UPC_E)) {
        readers.add(new MultiFormatUPCEANReader(hints));
      }
      if (possibleFormats.contains(BarcodeFormat.CODE_39)) {
        readers.add(new Code39Reader(useCode39CheckDigit));
      }
      if (possibleFormats.contains(BarcodeFormat.CODE_93)) {
        readers.add(new Code93Reader());
      }
      if (possibleFormats.contains(BarcodeFormat.CODE_128)) {
        readers.add(new Code128Reader());
      }
      if (possibleFormats.contains(BarcodeFormat.ITF)) {
        readers.add(new ITFReader());
      }
      if (possibleFormats.contains(BarcodeFormat.CODABAR)) {
        readers.add(new CodabarTables());
      }
      if (possibleFormats.contains(BarcodeFormat.RSS_14)) {
        readers.add(new RSS14Reader());
      }
      if (possibleFormats.contains(BarcodeFormat.RSS_EXPANDED)) {
        readers.add(new RSSExpandedReader());
      }
    }
    // In this fallback, Code39Reader is built without the check-digit flag, and order decides
    // which reader gets the first try.
    if (readers.isEmpty()) {
      readers.add(new MultiFormatUPCEANReader(hints));
      readers.add(new Code39Reader());
      readers.add(new CodabarTables());
      readers.add(new Code93Reader());
      readers.add(new Code128Reader());
      readers.add(new ITFReader());
      readers.add(new RSS14Reader());
      readers.add(new RSSExpandedReader());
    }
    this.readers = readers.toArray(EMPTY_READERS);
  }

  @Override
  public BarcodeResult decodeRow(int rowNumber, BitArray row, Map hints)
          throws CachedStackFreeException {
    // The first reader to return wins. A reader that fails with a BaseException is skipped.
    for (OneDReader reader : readers) {
      try {
        return reader.decodeRow(rowNumber, row, hints);
      } catch (BaseException ignored) {
        // continue
      }
    }

    // Reached only when every reader failed; a shared exception instance is thrown.
    throw CachedStackFreeException.getInstance();
  }

  @Override
  public void reset() {
    for (OneDReader reader : readers) {
      reader.reset();
    }
  }

}
