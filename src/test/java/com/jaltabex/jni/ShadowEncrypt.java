// Stands in for the app's native encryption library (the one behind com.jaltabex.jni.Encrypt),
// which is not in the tree and could not load on the host JVM: a Robolectric shadow, active where
// a test or the start command names it with instrumentedPackages = "com.jaltabex.jni.Encrypt".
// Only what a request needs: the client key (a random AES key, made by createCKey) and its
// hand-over. The real library wraps the key for the real backend, whose key is not in the tree;
// this one hands it to the local stand-in backend as it is (hex-coded by the app, header
// Content-CKey). It adds no device tokens (setLxData), and the package hash is the SHA-256 of the
// package file when there is one. The other native members keep Robolectric's no-op.
package com.jaltabex.jni;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;

@Implements(Encrypt.class)
public class ShadowEncrypt {

    private static byte[] clientKey;

    @Implementation
    protected static void createCKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        clientKey = key;
    }

    @Implementation
    protected static byte[] getCKey() {
        return clientKey == null ? null : clientKey.clone();
    }

    @Implementation
    protected static String getCkVersion() {
        return "1";
    }

    @Implementation
    protected static byte[] getEncryptedCKey(boolean forPostToServer) {
        return getCKey();
    }

    @Implementation
    protected static void setLxData(JSONObject data) {
    }

    @Implementation
    protected static String calculateApkHasKey(String path) {
        try {
            File file = new File(path);
            if (!file.isFile()) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Resetter
    public static void reset() {
        clientKey = null;
    }
}
