package com.zennora.openapi.common.permission;

import android.os.Build;

/**
 * Which vendor ROM the device runs, from the build's manufacturer and brand.
 */
public class RomUtil {
    private static boolean is(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isOppo() {
        return is("OPPO") || is("realme") || is("OnePlus");
    }

    public static boolean isVivo() {
        return is("vivo") || is("iQOO");
    }
}
