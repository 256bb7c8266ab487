/*
 * Encrypts and decrypts payloads with a key built from the app id, and decides whether a job
 * should be skipped. Both cipher methods build the key bytes, apply markHeader, then call
 * ByteCipher, and return null on any exception.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.xiaomi.push.gl;

public class PayloadCipher {
    // Overwrites the first two key bytes with fixed values.
    public static void markHeader(byte[] keyBytes) {
        // Keys shorter than two bytes are left unchanged.
        if (keyBytes.length >= 2) {
            keyBytes[0] = 99;
            keyBytes[1] = 100;
        }
    }

    public static boolean shouldSkip(Context context, String appId, long clientId) {
        // True only when the settings switch is on, either the device or the app's target SDK is
        // below Android 10 (Q), and DcJobChecker.check returns false.
        return PushSettings.getInstance(context).getBoolean(gl.DCJobMutualSwitch.a(), false) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q) && !DcJobChecker.check(context, appId, clientId);
    }

    public static byte[] encrypt(String appId, byte[] data) {
        byte[] keyBytes = KeyBytes.of(appId);
        try {
            markHeader(keyBytes);
            return ByteCipher.encrypt(keyBytes, data);
        } catch (Exception unused) {
            return null;
        }
    }

    public static byte[] decrypt(String appId, byte[] encryptedData) {
        byte[] keyBytes = KeyBytes.of(appId);
        try {
            markHeader(keyBytes);
            return ByteCipher.decrypt(keyBytes, encryptedData);
        } catch (Exception unused) {
            return null;
        }
    }
}
