package com.velvilor.core.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.velvilor.core.other.SPContextProvider;

public class SPAppUtil {
    /**
     * The application's label; null before the context is attached.
     */
    public static String getAppName() {
        Application app = SPContextProvider.getInstance().getApplication();
        if (app == null) {
            return null;
        }
        try {
            ApplicationInfo info = app.getApplicationInfo();
            CharSequence label = app.getPackageManager().getApplicationLabel(info);
            return label == null ? null : label.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
