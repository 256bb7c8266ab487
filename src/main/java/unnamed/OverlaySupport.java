package unnamed;

import android.os.Build;

/**
 * Whether showing a window over other apps needs the user's overlay permission
 * (Settings.canDrawOverlays), which Android asks for from 6.0 (API 23) on.
 */
public final class OverlaySupport {

    private OverlaySupport() {
    }

    public static boolean isOverlayPermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
