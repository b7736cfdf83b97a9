/*
 * Contract for loading a MediaResource by key, optionally with a raw map, and for resetting state.
 */
package unnamed;

import java.util.Map;

public interface ResourceLoader {

  void reset();

  MediaResource load(ResourceKey name) throws CachedStackFreeException, CachedException, FormatException;

  MediaResource loadWith(ResourceKey name, Map codes) throws CachedStackFreeException, CachedException, FormatException;

}
