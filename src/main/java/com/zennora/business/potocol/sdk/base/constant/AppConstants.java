package com.zennora.business.potocol.sdk.base.constant;

import android.content.Context;

/**
 * The host app's identity, recorded once at SDK init.
 */
public class AppConstants {
    private static volatile String sPackageName = "";

    public static void init(Context context) {
        if (context != null) {
            sPackageName = context.getPackageName();
        }
    }

    /**
     * The host app's package name; "" before init.
     */
    public static String getPackageName() {
        return sPackageName;
    }
}
