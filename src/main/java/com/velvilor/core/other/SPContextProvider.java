package com.velvilor.core.other;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application for the wallet SDK; attachContext must run before getApplication.
 */
public class SPContextProvider {
    private static final SPContextProvider sInstance = new SPContextProvider();

    private Application mApplication;

    public static SPContextProvider getInstance() {
        return sInstance;
    }

    public void attachContext(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            mApplication = (Application) app;
        } else if (context instanceof Application) {
            mApplication = (Application) context;
        }
    }

    public Application getApplication() {
        return mApplication;
    }
}
