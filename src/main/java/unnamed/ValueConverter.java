/*
 * Contract pairing a type-support check with a conversion of an object.
 */
package unnamed;

public interface ValueConverter {
    boolean isSupported(Class<?> type);

    Object convert(Object object);
}
