/*
 * Holds facts about one Java type in public fields: its raw class, whether it is primitive, its
 * wrapper class and whether it is nullable, each with a getter.
 */
package unnamed;

@SuppressWarnings("WeakerAccess")
public class ClassInfo {
    public Class<?> rawClass;
    public boolean primitive;
    public Class<?> wrapperClass;
    public boolean nullable;

    public Class<?> getRawClass() {
        return rawClass;
    }

    public Class<?> getWrapperClass() {
        return wrapperClass;
    }

    public boolean isNullable() {
        return nullable;
    }

    public boolean isPrimitive() {
        return primitive;
    }
}
