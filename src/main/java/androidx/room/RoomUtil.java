/*
 * Loads the class generated for klass, named by flattening its nested name within the same package
 * and appending suffix, through klass's class loader; if that class is absent, a RuntimeException
 * is thrown.
 */
package androidx.room;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

public class RoomUtil {

    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static <T, C> Class<T> getGeneratedImplementationType(@NonNull Class<C> klass, @NonNull String suffix) {
        final String packageName = klass.getPackage().getName();
        String fullPackageClassName = klass.getCanonicalName();
        if (!packageName.isEmpty()) {
            // Drops the package and its dot, so "com.example.Outer.Inner" becomes "Outer.Inner";
            // this step is skipped in the default package.
            fullPackageClassName = fullPackageClassName.substring(packageName.length() + 1);
        }

        // For example, "Outer.Inner" with suffix "_Impl" gives "Outer_Inner_Impl".
        String implClassName = fullPackageClassName.replace('.', '_') + suffix;
        String fullName = packageName.isEmpty() ? implClassName : packageName + "." + implClassName;

        try {
            //noinspection unchecked
            return (Class<T>) Class.forName(fullName, true, klass.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("cannot find implementation for "
                    + klass.getCanonicalName() + ". " + implClassName + " does not "
                    + "exist");
        }
    }
}
