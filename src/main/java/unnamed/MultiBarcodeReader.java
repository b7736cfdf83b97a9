/*
 * Decodes every barcode that a MultipleDetector finds in the reader's image and returns them as
 * TaggedItems. A detection that finds nothing throws, while a single code that fails to decode is
 * skipped.
 */
package unnamed;

import com.google.zxing.*;
import com.google.zxing.common.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MultiBarcodeReader extends BaseReader {

  public static final TaggedItems[] EMPTY_RESULTS = new TaggedItems[0];

  public MultiBarcodeReader(BitMatrix image) {
    super(image);
  }

  public TaggedItems[] decodeMultiple(Map hints) throws CachedStackFreeException {
    BitMatrix image = getImage();
    // Hints may be null, and then no result point callback is passed to the detector.
    ResultCallback resultPointCallback =
        hints == null ? null : (ResultCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
    MultipleDetector multiDetector = new MultipleDetector(image, resultPointCallback);
    Triple[] detectorResult = multiDetector.detectMultiple(hints);
    if (detectorResult.length == 0) {
      // Zero detections throw the shared exception. When there are detections but all of them fail
      // to decode, the method returns the empty array instead.
      throw CachedStackFreeException.getInstance();
    }
    List results = new ArrayList<>();
    for (Triple points : detectorResult) {
      try {
        results.add(toTaggedItems(points));
      } catch (BaseException re) {

      }
    }
    if (results.isEmpty()) {
      return EMPTY_RESULTS;
    } else {
      return (TaggedItems[]) results.toArray(EMPTY_RESULTS);
    }
  }
}
