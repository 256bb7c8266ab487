package com.zennora.business.core.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {
    /**
     * Dark status bar icons when light is true, light icons otherwise.
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Colours the status bar; alpha 0..1 scales the colour's opacity.
     */
    public static void setStatusBarColor(Window window, int color, float alpha) {
        if (window == null) {
            return;
        }
        int a = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, alpha)));
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.argb(a, Color.red(color), Color.green(color), Color.blue(color)));
    }
}
