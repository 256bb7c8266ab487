package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Each Key2 fixes its value type, and set accepts null data.
 */
public interface KeyValueStore {

    @Nullable
    <T> T get( @NonNull Key2<T> key);

    <T> void set(  @NonNull Key2<T> key, @Nullable T data);

}
