package unnamed;

import android.util.Base64;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * Java serialization of ad objects to Base64 text and back, for the replay tool. Reading can use
 * a plugin's class loader.
 */
public class AdSerializer {
    private static final String TAG = "AdSerializer";

    /**
     * The object serialized as Base64; null when it cannot be serialized.
     */
    public static String serializeToBase64(Object object) {
        if (object == null) {
            return null;
        }
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
             ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
            out.flush();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            AdLogUtils.error(TAG, "serialize failed: " + e);
            return null;
        }
    }

    /**
     * The object read back from Base64 text with the given class loader; null on failure.
     */
    public static Object deserialize(String base64, final ClassLoader classLoader) {
        if (base64 == null) {
            return null;
        }
        byte[] data;
        try {
            data = Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        try (InputStream in = new ByteArrayInputStream(data);
             ObjectInputStream objects = new ObjectInputStream(in) {
                 @Override
                 protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                     if (classLoader != null) {
                         try {
                             return Class.forName(desc.getName(), false, classLoader);
                         } catch (ClassNotFoundException e) {
                             // fall back to the default loader
                         }
                     }
                     return super.resolveClass(desc);
                 }
             }) {
            return objects.readObject();
        } catch (IOException | ClassNotFoundException e) {
            AdLogUtils.error(TAG, "deserialize failed: " + e);
            return null;
        }
    }
}
