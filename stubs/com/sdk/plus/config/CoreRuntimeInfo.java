// Stand-in for the sdk.plus (push wake-up) SDK, which no registry serves. Only the members the app
// calls; nothing wakes another app.
package com.sdk.plus.config;

import android.content.Context;

public class CoreRuntimeInfo {
    public static Context context;
}
