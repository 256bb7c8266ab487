package com.zennora.openapi.common.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {
    public static boolean checkPermissionGranted(Context context, String permission) {
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkReadPhoneStatePermissionGranted(Context context) {
        return checkPermissionGranted(context, Manifest.permission.READ_PHONE_STATE);
    }
}
