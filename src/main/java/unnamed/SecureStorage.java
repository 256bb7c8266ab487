/*
 * Reads and writes one encrypted string field per call in a named key-value store; both methods
 * lock on the class, so they do not interleave.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SecureStorage {

    public static String load(Context context, String name, String fieldName) {
        synchronized (SecureStorage.class) {
            if (context == null
                    || StringUtils.isEmpty(name)
                    || StringUtils.isEmpty(fieldName)) {
                return null;
            }

            // Returns null for missing arguments, an empty stored value, or any read or decryption
            // error, which is swallowed.
            String result = null;
            try {
                String value = KeyValueStore3.getString(context, name, fieldName, "");
                if (!StringUtils.isEmpty(value)) {
                    result = Crypto.decrypt(Crypto.getKey(), value);
                }
            } catch (Throwable ignored) {
            }
            return result;
        }
    }

    public static void save(Context context, String name, String fieldName, String value) {
        synchronized (SecureStorage.class) {
            if (StringUtils.isEmpty(name) || StringUtils.isEmpty(fieldName) || context == null) {
                return;
            }

            try {
                // The encrypted text is written through putAll as a one-entry map; any failure
                // skips the write silently.
                value = Crypto.encrypt(Crypto.getKey(), value);

                final Map<String, String> fields = new HashMap<>();
                fields.put(fieldName, value);
                KeyValueStore3.putAll(context, name, fields);
            } catch (Throwable ignored) {
            }
        }
    }

}
