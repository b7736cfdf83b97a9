/*
 * Contract for loading a BarcodeResult by key, optionally with a raw map, and for resetting state.
 */
package unnamed;

import com.google.zxing.*;

import java.util.Map;

public interface BarcodeReader {

  void reset();

  BarcodeResult load(BinaryBitmap name) throws CachedStackFreeException, CachedException, FormatException;

  BarcodeResult loadWith(BinaryBitmap name, Map codes) throws CachedStackFreeException, CachedException, FormatException;

}
