/*
 * Initializes the ad SDK once per manager and keeps its personalized-ads setting in line with a
 * privacy config. init queues callers' listeners while a start is in progress, builds a TTAdConfig
 * whose custom controller wraps the privacy config from the params ext map, and starts the SDK.
 * The success or fail callback then updates the inited and initializing flags under the instance
 * lock and notifies every queued listener. A caller that passes the enable check and does not hit
 * an in-flight start also pushes the personalized-ads flag to the SDK as a JSON data entry.
 */
package com.zennora.business.component.csj;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zennora.business.potocol.api.core.SdkInitListener;
import com.zennora.business.potocol.api.shell.IAdManager;
import com.zennora.business.potocol.api.shell.privacy.IPrivacyConfig;
import com.zennora.business.potocol.sdk.ISdkParams;
import com.zennora.business.potocol.sdk.base.ad.utils.ad.WkAdvertiseUtils;
import com.zennora.business.potocol.sdk.base.ad.utils.app.AppInfoUtils;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class CsjAdManager2 implements IAdManager {
    public String appPackageName;
    /**
     * inited becomes true only in the start success callback. initializing stops a second start
     * while one is in flight. Both flags are written while holding this object's monitor.
     */
    public AtomicBoolean inited = new AtomicBoolean(false);
    public AtomicBoolean initializing = new AtomicBoolean(false);

    public IPrivacyConfig privacyConfig = null;
    /**
     * Listeners waiting for the current start. Whichever callback fires takes a snapshot of them
     * and clears the list.
     */
    public CopyOnWriteArrayList<SdkInitListener> initListeners = new CopyOnWriteArrayList<>();


    public final TTAdConfig buildAdConfig(Context context, ISdkParams params) {
        // The privacy config is looked up in the ext map under the interface's class name and kept
        // only if the value has that type. Otherwise any earlier config stays.
        if (params.getExt().get("com.zennora.business.potocol.api.shell.privacy.IPrivacyConfig") instanceof IPrivacyConfig) {
            privacyConfig = (IPrivacyConfig) params
                    .getExt().get("com.zennora.business.potocol.api.shell.privacy.IPrivacyConfig");
        }
        return new TTAdConfig.Builder()
                .appId(params.getAppId())
                .appName(AppInfoUtils.getAppName(context))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(params.isDebug())
                .directDownloadNetworkType(4)
                .supportMultiProcess(true)
                .customController(new CsjCustomController(privacyConfig))
                .build();
    }

    @Override
    public synchronized void init(final Context context, final ISdkParams params, final SdkInitListener listener) {
        AdLogUtils.log("WkTTAdManager start init mInited = " + inited);
        // When the SDK is disabled, the listener fails with code -9 and nothing else runs,
        // including the personalized-ads update.
        if (!WkAdvertiseUtils.isCsjEnable()) {
            AdLogUtils.log("WkTTAdManager is disable");
            if (listener != null) {
                listener.onFailed(-9, "csj is disable");
            }
            return;
        }

        if (context != null && TextUtils.isEmpty(appPackageName)) {
            appPackageName = AppUtils.getAppPackageName(context);
        }

        // The first caller starts the SDK. Callers that arrive during a start only add their
        // listener and return, so they skip the personalized-ads update below.
        if (!inited.get()) {
            if (listener != null) {
                initListeners.add(listener);
            }
            if (initializing.get()) {
                return;
            }
            this.initializing.set(true);
            final long startMillis = System.currentTimeMillis();
            TTAdConfig ttAdConfig = buildAdConfig(context, params);
            TTAdSdk.init(context, ttAdConfig);
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    long time = System.currentTimeMillis() - startMillis;
                    AdLogUtils.log("WkTTAdManager init success： " + time + " ms，sdkType: " + params.getSdkType());
                    final ArrayList<SdkInitListener> pending;
                    // The flags and the listener snapshot change under the manager's lock, so they
                    // cannot interleave with a synchronized init call. Listeners then run outside
                    // the lock, and one that throws does not stop the rest.
                    synchronized (CsjAdManager2.this) {
                        initializing.set(false);
                        inited.set(true);
                        pending = new ArrayList<>(initListeners);
                        initListeners.clear();
                    }
                    for (SdkInitListener listener : pending) {
                        try {
                            listener.onSuccess();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void fail(int code, String msg) {
                    AdLogUtils.log("WkTTAdManager fail code = " + code + " msg = " + msg);
                    final ArrayList<SdkInitListener> pending;
                    synchronized (CsjAdManager2.this) {
                        // Failure clears initializing but leaves inited false, so the next init
                        // call starts the SDK again.
                        initializing.set(false);
                        pending = new ArrayList<>(initListeners);
                        initListeners.clear();
                    }
                    for (SdkInitListener listener : pending) {
                        try {
                            listener.onFailed(code, msg);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // Once the SDK is initialized, the listener is answered at once on the caller's
            // thread.
            if (listener != null) {
                listener.onSuccess();
            }
        }

        // Runs even while the start just issued is still pending, sending the current privacy
        // choice to the SDK.
        togglePersonalAdSwitch();
    }

    @Override
    public boolean isInitialized() {
        return inited.get();
    }

    @Override
    public void togglePersonalAdSwitch() {
        String data = isPersonalAdOpen() ? "1" : "0";
        updatePersonalAdSwitch(data);
    }


    /**
     * 更新穿山甲个性化广告开关
     * 1：个性化广告开启   0：关闭状态
     */
    public static void updatePersonalAdSwitch(String data) {
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                .data(buildPersonalAdsData(data))
                .build());
    }

    /**
     * Wraps the flag as a one-element JSON array; for example, "1" gives
     * [{"name":"personal_ads_type","value":"1"}]. On a JSON error, the data is an empty string.
     */
    public static String buildPersonalAdsData(String data) {
        try {
            JSONObject object = new JSONObject();
            object.put("name", "personal_ads_type");
            object.put("value", data);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(object);
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Without a privacy config, personalized ads count as open.
     */
    public final boolean isPersonalAdOpen() {
        if (privacyConfig != null) {
            return privacyConfig.isPersonalAdOpen();
        }

        return true;
    }
}
