package com.velvilor.wallet.bizbase.other;

import android.content.Context;

import com.velvilor.core.other.SPContextProvider;

/**
 * Wallet strings looked up by resource name, so a host app can override a text by defining a
 * string of the same name.
 */
public class SPStringManager {

    private static volatile SPStringManager sInstance;

    public static SPStringManager getInstance() {
        if (sInstance == null) {
            synchronized (SPStringManager.class) {
                if (sInstance == null) {
                    sInstance = new SPStringManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The string resource named name, or "" when the app has none.
     */
    public String getString(String name) {
        Context context = SPContextProvider.getInstance().getApplication();
        if (context == null || name == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
