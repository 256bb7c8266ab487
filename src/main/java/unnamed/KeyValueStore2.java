package unnamed;

import java.util.Iterator;

public interface KeyValueStore2 {

  /**
   * Lookups are by string key; no method here changes the store.
   */
  String get(String key);

  boolean containsKey(String key);

  /**
   * @return an iterator over the keys of this store.
   */
  Iterator<String> keys();

  byte[] getContent();

}
