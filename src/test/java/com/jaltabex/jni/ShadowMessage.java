// Stands in for the app's native library behind com.jaltabex.jni.Message, which is not in the tree
// and could not load on the host JVM: a Robolectric shadow, active where a test names it with
// instrumentedPackages = "com.jaltabex.jni.Message". It keeps the session's key and iv that the
// app hands over (UserManager.save) and gives them back as bytes (their UTF-8 encoding, as the
// app's own ServerKey cipher takes them); none while a null or empty pair was handed over.
package com.jaltabex.jni;

import android.util.Pair;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.charset.StandardCharsets;

@Implements(Message.class)
public class ShadowMessage {

    private static String key;
    private static String iv;

    @Implementation
    protected static Pair<byte[], byte[]> getSecretKeys() {
        if (key == null || key.isEmpty() || iv == null || iv.isEmpty()) {
            return null;
        }
        return Pair.create(key.getBytes(StandardCharsets.UTF_8), iv.getBytes(StandardCharsets.UTF_8));
    }

    @Implementation
    protected static void setSecretKeys(String password, String authKey) {
        key = password;
        iv = authKey;
    }

    @Resetter
    public static void reset() {
        key = null;
        iv = null;
    }
}
