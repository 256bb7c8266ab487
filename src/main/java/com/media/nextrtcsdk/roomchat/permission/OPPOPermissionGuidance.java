package com.media.nextrtcsdk.roomchat.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.media.nextrtcsdk.common.NRS_RTCParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission guidance for OPPO (ColorOS) phones: opens the phone manager's auto-start or floating
 * window page. The pages are "package/activity" component paths; paths set through the setters
 * are tried first, then the ColorOS pages known for these settings.
 */
class OPPOPermissionGuidance extends BasePermissionGuidance {

    private static final String[] DEFAULT_AUTO_RUN = {
            "com.coloros.safecenter/com.coloros.safecenter.permission.startup.StartupAppListActivity",
            "com.coloros.safecenter/com.coloros.safecenter.startupapp.StartupAppListActivity",
            "com.oppo.safe/com.oppo.safe.permission.startup.StartupAppListActivity",
    };

    private static final String[] DEFAULT_FLOAT_WINDOW = {
            "com.coloros.safecenter/com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity",
            "com.oppo.safe/com.oppo.safe.permission.floatwindow.FloatWindowListActivity",
    };

    public static OPPOPermissionGuidance onCreate() {
        return new OPPOPermissionGuidance();
    }

    @Override
    public boolean doAutoRunPermissionGuide() {
        return openFirst(autoRunPermission, DEFAULT_AUTO_RUN);
    }

    @Override
    public boolean doFloatWindowPermissionGuide() {
        return openFirst(floatWindowPermission, DEFAULT_FLOAT_WINDOW);
    }

    private boolean openFirst(List<String> configured, String[] defaults) {
        List<String> paths = new ArrayList<>();
        if (configured != null) {
            paths.addAll(configured);
        }
        for (String path : defaults) {
            if (!paths.contains(path)) {
                paths.add(path);
            }
        }
        for (String path : paths) {
            if (openPermissionActivity(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the activity named by "package/activity"; false when the path is malformed or the
     * page does not exist on this phone.
     */
    @Override
    public boolean openPermissionActivity(String permission) {
        Context context = NRS_RTCParameters.getAppContext();
        if (context == null || permission == null) {
            return false;
        }
        int slash = permission.indexOf('/');
        if (slash <= 0 || slash == permission.length() - 1) {
            return false;
        }
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(permission.substring(0, slash), permission.substring(slash + 1)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
