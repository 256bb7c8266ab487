/*
 * Stores typed values keyed by Key2 in a map; setting null removes the key, so get returns null
 * both for keys never set and for cleared ones.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple implementation of {@link KeyValueStore} backed by a {@link HashMap}.
 */
public class AttributeStore implements KeyValueStore {
  public final Map<Key2<?>, Object> values = new HashMap<>(3);

  @Override
  @Nullable
  public <T> T get(@NonNull Key2<T> key) {
    return (T) values.get(key);
  }

  @Override
  public <T> void set(@NonNull Key2<T> key, @Nullable T value) {
    if (value == null) {
      values.remove(key);
    } else {
      values.put(key, value);
    }
  }
}
