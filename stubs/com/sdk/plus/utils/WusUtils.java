// Stand-in for the sdk.plus (push wake-up) SDK, which no registry serves. Only the member the app's
// copy of SimCardUtils calls.
package com.sdk.plus.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sdk.plus.config.CoreRuntimeInfo;

public final class WusUtils {
    private WusUtils() {
    }

    /**
     * True when every permission is granted to the app; false without a context.
     */
    public static boolean checkPermissions(String... permissions) {
        Context context = CoreRuntimeInfo.context;
        if (context == null) {
            return false;
        }
        for (String p : permissions) {
            if (context.checkPermission(p, android.os.Process.myPid(), android.os.Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
