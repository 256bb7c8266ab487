package unnamed;

import java.lang.reflect.Method;

public class SystemPropertyReader2 {
    /** Reads a system property through the hidden SystemProperties API, falling back to the given default. */
    public static String get(String key, String defaultValue) {
        try {
            Class object = Class.forName("android.os.SystemProperties");
            Method method = object.getMethod("get", new Class[]{String.class, String.class});
            // Because get is static, the receiver passed to invoke is ignored. Any reflection
            // failure, including a missing class, returns defaultValue.
            return (String) method.invoke(object, new Object[]{key, defaultValue});
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
