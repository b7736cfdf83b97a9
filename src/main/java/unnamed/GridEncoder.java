package unnamed;

import com.google.zxing.*;
import com.google.zxing.common.*;

import java.util.Map;

/**
 * <p>Implementations turn text contents into an {@link O} of the given size.</p>
 */
public interface GridEncoder {

  /**
   * Encodes contents into a matrix of the given dimensions using the given
   * format and a map of implementation-specific hints.
   *
   * @param contents The input text.
   * @param format The format to encode in.
   * @param width The requested width.
   * @param height The requested height.
   * @param hints A Map of encoding hints.
   * @return the encoded matrix
   * @throws WriterException if something went wrong during encoding.
   */
  BitMatrix encodeWithHints(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException;

  /**
   * Encodes contents into a matrix of the given dimensions using the given
   * format.
   *
   * @param contents The input text.
   * @param format The format to encode in.
   * @param width The requested width.
   * @param height The requested height.
   * @return the encoded matrix
   * @throws WriterException if something went wrong during encoding.
   */
  BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException;

}
