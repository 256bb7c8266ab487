/*
 * getOrDefault returns value, else defaultValue, and throws NullPointerException when both are
 * null.
 */
package unnamed;

import java.util.Objects;

public final class ObjectUtils {

    public static <T> T getOrDefault(T value, T defaultValue) {
        return (value != null) ? value : Objects.requireNonNull(defaultValue, "defaultObj");
    }
    
}
