package com.media.nextrtcsdk.roomchat.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The SDK's permission checks and prompts: microphone, camera and overlay (float view). The
 * request codes are the ones PopUpActivity and PermissionRequestActivity wait for in
 * onActivityResult / onRequestPermissionsResult.
 */
public class PermissionRequestImp {

    public static final int OVERLAY_PERMISSION_REQ_CODEX = 5001;
    public static final int RECORDAUDIO_PERMISSION_REQ_CODEX = 5002;
    public static final int CAMERA_PERMISSION_REQ_CODEX = 5003;
    public static final int PROJECTION_PERMISSION_REQ_CODEX2 = 5005;

    public static boolean checkAudioPermission(Context context) {
        return context != null && ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkCameraPermission(Context context) {
        return context != null && ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * From Android 6.0 the user's overlay switch; before it, the app-ops check for system alert
     * windows.
     */
    public static boolean checkFloatViewPermission(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return UserPermissionGuidance.isFloatWindowOpAllowed(context);
    }

    public static void getAudioPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.RECORD_AUDIO}, RECORDAUDIO_PERMISSION_REQ_CODEX);
    }

    public static void getCameraPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQ_CODEX);
    }

    /**
     * Microphone refused: explains that calls need it and offers the app's settings page.
     */
    public static void noRecordAudioPermission(final Activity activity, final RecordAudioRequestInterface callback) {
        showGuide(activity, "麦克风权限未开启", "通话需要使用麦克风，请在设置中开启麦克风权限。", callback, () -> openAppSettings(activity));
    }

    /**
     * No overlay permission: explains that the call window floats over other apps and offers the
     * overlay settings page.
     */
    public static void noFloatViewPermission(final Activity activity, final FloatViewRequestInterface callback) {
        showGuide(activity, "悬浮窗权限未开启", "通话中切到其他页面时需要显示悬浮窗，请在设置中开启悬浮窗权限。", callback, () -> openOverlaySettings(activity));
    }

    /**
     * Goes straight to the overlay settings page, without the explaining dialog.
     */
    public static void guideFloatViewPermission(final Activity activity, final FloatViewRequestInterface callback) {
        if (openOverlaySettings(activity)) {
            if (callback != null) {
                callback.onManualSet();
            }
        } else if (callback != null) {
            callback.onCancel();
        }
    }

    private static void showGuide(final Activity activity, String title, String message,
                                  final RequestBaseInterface callback, final Runnable toSettings) {
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .setPositiveButton("去设置", (dialog, which) -> {
                    dialog.dismiss();
                    toSettings.run();
                    if (callback != null) {
                        callback.onManualSet();
                    }
                })
                .show();
    }

    static boolean openAppSettings(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    static boolean openOverlaySettings(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODEX);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return openAppSettings(activity);
    }
}
