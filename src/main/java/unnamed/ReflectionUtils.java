package unnamed;

import java.lang.reflect.Field;

/**
 * Reads static fields by name, private ones included.
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /** The value of the named static field, looked up on the class and then its superclasses. */
    public static Object getStaticField(Class<?> clazz, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = findField(clazz, fieldName);
        field.setAccessible(true);
        return field.get(null);
    }

    /** Like getStaticField(Class, String), but null when the value is not of the given type. */
    public static <T> T getStaticField(Class<?> clazz, String fieldName, Class<T> type) throws NoSuchFieldException, IllegalAccessException {
        Object value = getStaticField(clazz, fieldName);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    private static Field findField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(fieldName);
            } catch (NoSuchFieldException ignored) {
                // keep looking in the superclass
            }
        }
        throw new NoSuchFieldException(fieldName);
    }
}
