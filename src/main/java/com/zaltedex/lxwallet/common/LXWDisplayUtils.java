package com.zaltedex.lxwallet.common;

import android.content.Context;
import android.util.DisplayMetrics;

public class LXWDisplayUtils {

    /**
     * Screen width in pixels.
     */
    public static int getWindowWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int dip2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
