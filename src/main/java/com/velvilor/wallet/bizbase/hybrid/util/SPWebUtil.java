package com.velvilor.wallet.bizbase.hybrid.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velvilor.core.appertizers.SPLog;
import com.velvilor.wallet.bizbase.other.SPHostAppServiceProxy;

/**
 * Opens wallet web pages.
 */
public class SPWebUtil {

    /**
     * Opens url in the host app's browser.
     */
    public static void startBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (!SPHostAppServiceProxy.getInstance().startBrowser(context, url)) {
            startSystemBrowser(context, url);
        }
    }

    /**
     * Opens url for a wallet page (agreements, help). The wallet has no web page of its own here, so
     * the host browser opens it, or the system browser when the host declines.
     */
    public static void startLocalBrowser(Activity activity, String url) {
        startBrowser(activity, url);
    }

    private static void startSystemBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SPLog.w("WEB", "no browser for " + url);
        }
    }
}
