/*
 * Sends a password and an auth key to native code, and reads back a pair of byte arrays.
 */
package com.jaltabex.jni;

import android.util.Pair;

public class Message {
    public static native Pair<byte[], byte[]> getSecretKeys();

    public static native void setSecretKeys(String password, String authKey);
}
