/*
 * Shared home-page helpers: reading the entry source and channel out of a JSON string, starting an
 * analytics session off the calling thread, launching a tapped sub-app, and passing a
 * browser-close result on as a web message. skipSubApps handles grid taps. It may first show a
 * notice and then call itself again, and it ends in homeSubAppsSkip, which records the first tap
 * and dispatches on subAppType to the web, native or applet launcher.
 */
package com.velvilor.wallet.home.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.velvilor.core.appertizers.SPLog;
import com.velvilor.core.other.SPContextProvider;
import com.velvilor.core.other.SPThreadPoolManager;
import com.velvilor.wallet.R;
import com.velvilor.wallet.bizbase.config.SPConstants;
import com.velvilor.wallet.bizbase.hybrid.util.SPWebUtil;
import com.velvilor.wallet.bizbase.other.SPHostAppServiceProxy;
import com.velvilor.wallet.bizbase.store.SPStoreFactory;
import com.velvilor.wallet.bizbase.ui.SPBaseActivity;
import com.velvilor.wallet.framework.analysis_tool.SPHideDotUtil;
import com.velvilor.wallet.framework.widget.SPAlertDialog;
import com.velvilor.wallet.home.advert.util.SPAdvertCache;
import com.velvilor.wallet.home.bean.SPHomeEntryType;
import com.velvilor.wallet.home.bean.SPSubApp;

import org.json.JSONException;
import org.json.JSONObject;

public class SPHomeCommonHelper {

    public static final String HOME_HEAD_TIME_KEY = "HOME_HEAD_TIME_KEY";
    public static final String HOME_GRID_TIME_KEY = "HOME_GRID_TIME_KEY";
    public static final String HOME_HEAD_FILE_NAME = "head_data_";
    public static final String HOME_GRID_FILE_NAME = "grid_data_";

    /**
     * Returns the "channel" value from the JSON text. It falls back to OWN when source is null or
     * empty, has no "channel" key, or does not parse. For example, {"source":"x"} returns OWN.
     */
    public static String parseChannel(String source) {
        String sourceChannel = null;
        try {
            if (TextUtils.isEmpty(source)) {
                sourceChannel = SPHomeEntryType.OWN.getType();
            } else {
                JSONObject obj = new JSONObject(source);
                sourceChannel = obj.has("channel") ? obj.getString("channel") : SPHomeEntryType.OWN.getType();
            }
        } catch (JSONException e) {
            sourceChannel = SPHomeEntryType.OWN.getType();
            SPLog.w("JSONException", e);
        }
        return sourceChannel;
    }

    /**
     * Same as parseChannel but reads the "source" key, with the same OWN fallback for empty,
     * missing or unparsable input.
     */
    public static String parseSource(String source) {
        String entrySource = null;
        try {
            if (TextUtils.isEmpty(source)) {
                entrySource = SPHomeEntryType.OWN.getType();
            } else {
                JSONObject obj = new JSONObject(source);
                entrySource = obj.has("source") ? obj.getString("source") : SPHomeEntryType.OWN.getType();
            }
        } catch (JSONException e) {
            entrySource = SPHomeEntryType.OWN.getType();
            SPLog.w("JSONException", e);
        }
        return entrySource;
    }


    /**
     * The session is created on a pool thread. Any exception is logged there and never reaches the
     * caller.
     */
    public static void createNewSession(final Context context, final String source, final String channel) {
        SPThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SPHideDotUtil.createNewSession(context, source, channel);
                } catch (Exception e) {
                    SPLog.w("Exception", e);
                }
            }
        });
    }


    /**
     * A null button or an empty subAppTypeUrl returns without recording or launching anything.
     */
    public static void homeSubAppsSkip(final Activity context, final SPSubApp mHomeButton, final RecyclerView.Adapter mAdapter) {
        if (mHomeButton == null || TextUtils.isEmpty(mHomeButton.subAppTypeUrl)) {
            return;
        }
        // On a button's first tap, the current time is saved under an id-plus-suffix key and the
        // adapter is refreshed so the list redraws. Later taps find a time already stored and
        // leave it unchanged. SPHomeCatManager.homeButtonEvent reads and clears this same key.
        String key = mHomeButton.id + "home5.0.28";
        if (TextUtils.isEmpty(SPAdvertCache.getTime(key))) {
            SPAdvertCache.saveTime(key, System.currentTimeMillis());
            mAdapter.notifyDataSetChanged();
        }

        // A subAppType other than H5, NATIVE or APPLET launches nothing, though the first-tap time
        // above is still recorded.
        if ("H5".equals(mHomeButton.subAppType)) {
            startWeb(context, mHomeButton);
        } else if ("NATIVE".equals(mHomeButton.subAppType)) {
            startNativeView(context, mHomeButton);
        } else if ("APPLET".equals(mHomeButton.subAppType)) {
            startApplet(context, mHomeButton);
        }
    }

    /**
     * Acts only when the intent's action equals SPConstants.WIFI_HOME_ACTION and the callback
     * extra is exactly "homeResult". A missing data extra is sent as an empty string.
     */
    public static void closeWifiBrowser(Intent intent) {
        if (intent != null && SPConstants.WIFI_HOME_ACTION.equals(intent.getAction())) {
            String data = intent.getStringExtra("data");
            String callback = intent.getStringExtra("callback");
            if (!TextUtils.isEmpty(callback) && "homeResult".equals(callback)) {
                if (TextUtils.isEmpty(data)) {
                    data = "";
                }
                sendPayResultMsg2Web(data, callback);
            }

        }
    }

    /**
     * data and callback are packed into a Bundle set as msg.obj, and the message is handed to the
     * host app service proxy.
     */
    private static void sendPayResultMsg2Web(String data, String callback) {
        Message msg = Message.obtain();
        msg.what = 128801;
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        bundle.putString("callback", callback);
        msg.obj = bundle;
        SPHostAppServiceProxy.getInstance().dispatchWebMessage(msg);
    }

    /**
     * The notice appears only when the button's noDuty is "1", noDutyCompany is non-empty, and the
     * global store holds "1" under "noDuty_" plus the button name. Confirming stores "0" and calls
     * this method again. That call fails the check and falls through to homeSubAppsSkip, so the
     * notice does not show again until the store is set back to "1".
     */
    public static void skipSubApps(SPBaseActivity context, SPSubApp mGridButton, RecyclerView.Adapter mAdapter) {
        String key = "noDuty_" + mGridButton.name;
        String isNoDuty = SPStoreFactory.globalStore().get(key);

        if (!TextUtils.isEmpty(mGridButton.noDuty) && "1".equals(mGridButton.noDuty)
                && !TextUtils.isEmpty(mGridButton.noDutyCompany) && "1".equals(isNoDuty)) {
            context.alert(SPContextProvider.getInstance().getApplication().getString(R.string.wifipay_home_info_no_duty_title), SPContextProvider.getInstance().getApplication().getString(R.string.wifipay_home_info_no_duty_message, mGridButton.noDutyCompany),
                    SPContextProvider.getInstance().getApplication().getString(R.string.wifipay_alert_btn_i_know), new SPAlertDialog.onPositiveListener() {
                        @Override
                        public void onPositive() {
                            SPStoreFactory.globalStore().set(key, "0");
                            skipSubApps(context, mGridButton, mAdapter);
                        }
                    }, null, null, true);
            return;
        }
        SPHomeCommonHelper.homeSubAppsSkip(context, mGridButton, mAdapter);
    }

    /**
     * The URL is opened with ACTION_VIEW. Failures such as no matching activity, or a null URL
     * from a caller that skipped the checks, are logged and swallowed.
     */
    private static void startApplet(Activity context, SPSubApp mHomeButton) {
        try {
            Uri uri = Uri.parse(mHomeButton.subAppTypeUrl);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(it);
        } catch (Exception e) {
            SPLog.w("Exception", e);
        }
    }

    /**
     * The rewrite changes subAppTypeUrl on the bean itself, so it persists for later taps. The URL
     * is then used as the intent action, and the intent is limited to this app's package.
     */
    private static void startNativeView(Activity context, SPSubApp mHomeButton) {
        if (mHomeButton.subAppTypeUrl.contains("com.wifipay.action")) {
            mHomeButton.subAppTypeUrl = mHomeButton.subAppTypeUrl.replace("com.wifipay.action", "com.openpay.action");
        }
        Intent intent = new Intent(mHomeButton.subAppTypeUrl);
        intent.setPackage(SPContextProvider.getInstance().getApplication().getPackageName());
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            SPLog.w("Exception", e);
        }
    }

    /**
     * URLs with the checked prefix go through the ACTION_VIEW path instead of a browser. An h5Type
     * of "WIFI_WEB" uses SPWebUtil.startBrowser, and any other value uses startLocalBrowser.
     */
    private static void startWeb(Activity context, SPSubApp mHomeButton) {
        if (mHomeButton.subAppTypeUrl.startsWith("wifikey")) {
            startApplet(context, mHomeButton);
            return;
        }
        if ("WIFI_WEB".equals(mHomeButton.h5Type)) {
            SPWebUtil.startBrowser(context, mHomeButton.subAppTypeUrl);
        } else {
            SPWebUtil.startLocalBrowser(context, mHomeButton.subAppTypeUrl);
        }
    }
}
