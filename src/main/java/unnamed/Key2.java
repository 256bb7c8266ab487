package unnamed;

import androidx.annotation.NonNull;

/**
 * A typed key for a KeyValueStore: the type parameter fixes the type of the value stored under
 * it. Keys compare by identity, so two keys with the same name are still different keys.
 */
public class Key2<T> {

    @NonNull
    public final String name;

    public Key2(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        return "Key2{name='" + name + "'}";
    }
}
