package unnamed;

import android.app.Activity;

import com.jaltabex.tk.kernel.compat.ActivityKt;

/**
 * Runs the kernel's onCreate compatibility fixes for activities that do not extend the kernel's
 * base activities. Call it before super.onCreate, so that the fix for translucent or floating
 * activities on Android 8.0 (screen orientation reset) is in place when the window is set up.
 */
public final class ActivityInitHelper {

    private ActivityInitHelper() {
    }

    public static void init(Activity activity) {
        if (activity == null) {
            return;
        }
        ActivityKt.OnCreateCompat(activity, null);
    }

    public static void initActivity(Activity activity) {
        init(activity);
    }
}
