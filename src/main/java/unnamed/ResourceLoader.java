/*
 * Contract for loading a MediaResource by key, optionally with a raw map, and for resetting state.
 */
package unnamed;

import com.google.zxing.*;

import java.util.Map;

public interface ResourceLoader {

  void reset();

  MediaResource load(BinaryBitmap name) throws CachedStackFreeException, CachedException, FormatException;

  MediaResource loadWith(BinaryBitmap name, Map codes) throws CachedStackFreeException, CachedException, FormatException;

}
