/*
 * Returns every value as given in both conversion directions; only the support check does work,
 * delegating to TypeSupport.
 */
package unnamed;

import java.lang.reflect.Type;

/**
 * 不做任何转换，原样返回
 */
public final class IdentityConverter implements ValueSerializer, ValueConverter {

    @Override
    public final Object convert(Object value) {
        return value;
    }

    @Override
    public final Object convertTo(Object value, Type target) {
        return value;
    }

    @Override
    public final boolean isSupported(Class<?> propertyType) {
        return TypeSupport.isSupported(propertyType);
    }
}
