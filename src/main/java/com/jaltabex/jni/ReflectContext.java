/*
 * Returns the application object held by the shared Global instance, typed as a Context.
 */
package com.jaltabex.jni;

import android.content.Context;

import com.jaltabex.lxy.core.Global;

public class ReflectContext {
    public static Context getContext() {
        return Global.getAppShared().getApplication();
    }
}
