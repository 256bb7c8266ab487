package com.media.nextrtcsdk.roomchat.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

/**
 * MIUI keeps its own "start in background" switch, without which an incoming call cannot open the
 * call screen. This explains it and opens MIUI's permission editor for the app (or the app's
 * settings page where that editor is missing).
 */
public class MIPermission {

    public static void noBackgroudStartPermission(final Activity activity, final RequestBaseInterface callback) {
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("后台弹出界面权限未开启")
                .setMessage("为了能及时接听来电，请在权限设置中允许“后台弹出界面”。")
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onCancel();
                    }
                    activity.finish();
                })
                .setPositiveButton("去设置", (dialog, which) -> {
                    dialog.dismiss();
                    if (!openMiuiPermissionEditor(activity)) {
                        PermissionRequestImp.openAppSettings(activity);
                    }
                    if (callback != null) {
                        callback.onManualSet();
                    }
                    activity.finish();
                })
                .show();
    }

    private static boolean openMiuiPermissionEditor(Activity activity) {
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", activity.getPackageName());
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
