package com.velvilor.core.util;

import android.app.Application;

import com.velvilor.core.other.SPContextProvider;

public class SPResourcesUtil {
    public static String getString(int resId) {
        Application app = SPContextProvider.getInstance().getApplication();
        return app == null ? "" : app.getString(resId);
    }

    public static String[] getStringArray(int resId) {
        Application app = SPContextProvider.getInstance().getApplication();
        return app == null ? new String[0] : app.getResources().getStringArray(resId);
    }
}
