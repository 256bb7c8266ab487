package com.jaltabex.jni;

import android.content.Context;
import android.util.Log;

import com.jaltabex.tk.kernel.core.LibName;

/**
 * Loads the native library behind the classes of this package (Encrypt, Audio, Message,
 * Certificate) once per process. Their native methods throw UnsatisfiedLinkError until it is
 * loaded; a failed load is logged and can be retried.
 */
public final class NativeLoader {
    private static final String TAG = "NativeLoader";

    /**
     * The library holding this package's native methods (libjni.so).
     */
    public static final LibName LIB_NAME = new LibName("jni");

    private static volatile boolean sLoaded = false;

    private NativeLoader() {
    }

    public static synchronized void initNativeLibs(Context context) {
        if (sLoaded) {
            return;
        }
        try {
            System.loadLibrary(LIB_NAME.getName());
            sLoaded = true;
        } catch (Throwable t) {
            Log.e(TAG, "load " + LIB_NAME + " failed", t);
        }
    }

    public static boolean isLoaded() {
        return sLoaded;
    }
}
