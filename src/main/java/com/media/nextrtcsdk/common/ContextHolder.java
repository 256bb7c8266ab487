package com.media.nextrtcsdk.common;

import android.content.Context;

/**
 * Holds the application context for the SDK. init keeps the application context of what it is
 * given, so an activity is never held.
 */
public class ContextHolder {

    private static volatile Context sContext;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
