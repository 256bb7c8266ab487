/*
 * Declares static final native entry points for creating, reading and versioning keys, for
 * ciphering byte arrays or JSON content by an int type, and for fetching app strings. None has a
 * Java body, so all behaviour comes from the loaded native library. The key calls take no handle,
 * so any key state they share lives in native code.
 */
package com.jaltabex.jni;

import org.json.JSONObject;

public class Encrypt {
    public static final native byte[] getEncryptedCKey(boolean forPostToServer);
    public static final native byte[] getCKey();
    public static final native void createCKey();
    public static final native boolean skeyAvailable();
    public static final native String getCkVersion();

    public static final native byte[] cipherWithType(byte[] source, int type, boolean encrypt);

    public static final native byte[] cipherWithHashKey(JSONObject content, int type, boolean encrypt);
    public static final native String getAppKey();
    public static final native String getAppSec();
    public static final native String getAppLogKey();
    public static final native String getAppLogIv();
    public static final native String calculateApkHasKey(String cls);
    public static final native void setLxData(JSONObject data);
}
