package com.zennora.business.potocol.sdk.base.ad.utils;

import android.content.Context;
import android.widget.Toast;

public class BLUtils {
    public static int dip2px(Context context, float dp) {
        return DimenUtils.dp2px(context, dp);
    }

    public static void show(Context context, String text) {
        if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
