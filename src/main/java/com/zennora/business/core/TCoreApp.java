package com.zennora.business.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.zennora.business.core.bridge.AdLoadProxy;
import com.zennora.business.core.bridge.PreloadNotifyBridge;
import com.zennora.business.core.bridge.ReviewMaterialBridge;
import com.zennora.business.core.bridge.ShellSdkHub;
import com.zennora.business.core.catcher.ThirdContentCollector;
import com.zennora.business.core.common.monitor.WfActLifeMonitor;
import com.zennora.business.core.config.ConfigurationManager;
import com.zennora.business.core.lifecycle.ActivityLifecycleTracker;
import com.zennora.business.core.lifecycle.ProcessLifecycleListener;
import com.zennora.business.core.receiver.AdNetChangeReceiver;
import com.zennora.business.core.receiver.AdScreenReceiver;
import com.zennora.business.core.sdk.SdkParamsAdapter;
import com.zennora.business.potocol.api.core.IPreloadNotifyManager;
import com.zennora.business.potocol.api.core.IProxyAdLoadManager;
import com.zennora.business.potocol.api.core.IReviewMaterialManager;
import com.zennora.business.potocol.api.core.SdkInitListener;
import com.zennora.business.potocol.api.shell.ISdkManager;
import com.zennora.business.potocol.api.shell.custom.ICustomInfo;
import com.zennora.business.potocol.bridge.CoreSdkBridge;
import com.zennora.business.potocol.sdk.IAdConfig;
import com.zennora.business.potocol.sdk.IAdSceneParams;
import com.zennora.business.potocol.sdk.ISdkConfig;
import com.zennora.business.potocol.sdk.ISdkInitParams;
import com.zennora.business.potocol.sdk.ISdkParams;
import com.zennora.business.potocol.sdk.base.constant.AppConstants;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.ThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Start of the aggregation core: keeps the config the shell passed, registers the core's bridges,
 * watches the app's activities, screen and network, loads the ad configs and initialises the ad
 * network SDKs declared in the config.
 */
public class TCoreApp {
    public static final String TAG = "TCoreApp";

    public static Context sContext;
    public static ISdkConfig sAdConfig;
    public static String sSdkVersion = "";
    /**
     * When init ran (ms); first-parse reports count from it.
     */
    public static long sInitTime;
    /**
     * Set once any activity has paused, so later ad requests are hot starts.
     */
    public static volatile boolean isAppHotStart = false;

    private static volatile boolean sCoreStarted = false;
    private static final Map<String, ISdkParams> sSdkParams = new ConcurrentHashMap<>();

    /**
     * Starts the core and initialises every network the config declares.
     */
    public static void init(Context context, ISdkConfig config) {
        if (!startCore(context, config)) {
            return;
        }
        for (ISdkParams params : sSdkParams.values()) {
            initSdk(params);
        }
    }

    /**
     * Starts the core and initialises only the network with the given sdk type code.
     */
    public static void initThirdSdk(Context context, ISdkConfig config, int sdkCode) {
        if (!startCore(context, config)) {
            return;
        }
        ISdkParams params = sSdkParams.get(String.valueOf(sdkCode));
        if (params != null) {
            initSdk(params);
        } else {
            AdLogUtils.error(TAG, "no init params for sdk type " + sdkCode);
        }
    }

    private static synchronized boolean startCore(Context context, ISdkConfig config) {
        if (context == null || config == null) {
            return false;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sAdConfig = config;
        sSdkVersion = config.getUnionSdkVersionName();
        AdLogUtils.setLogEnable(config.isDebug());
        AppConstants.init(sContext);
        buildSdkParams(config);
        if (sCoreStarted) {
            return true;
        }
        sCoreStarted = true;
        sInitTime = System.currentTimeMillis();

        CoreSdkBridge.putBridge(IProxyAdLoadManager.KEY, new AdLoadProxy());
        CoreSdkBridge.putBridge(IPreloadNotifyManager.KEY, new PreloadNotifyBridge());
        CoreSdkBridge.putBridge(IReviewMaterialManager.KEY, new ReviewMaterialBridge());

        ActivityLifecycleTracker.registerCallbacks(sContext);
        WfActLifeMonitor.getInstance().init(sContext);
        ThirdContentCollector.getInstance().register();
        registerReceivers(sContext);
        new Handler(Looper.getMainLooper()).post(() ->
                ProcessLifecycleOwner.get().getLifecycle().addObserver(new ProcessLifecycleListener()));

        final Context appContext = sContext;
        ThreadManager.execute(() -> {
            ConfigurationManager manager = ConfigurationManager.getInstance(appContext);
            manager.loadAllConfigs();
            manager.updateFromNet(false);
        });
        return true;
    }

    private static void registerReceivers(Context context) {
        try {
            IntentFilter screen = new IntentFilter();
            screen.addAction(Intent.ACTION_SCREEN_ON);
            screen.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(new AdScreenReceiver(), screen);
            context.registerReceiver(new AdNetChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            AdLogUtils.error(TAG, "register receivers failed: " + e);
        }
    }

    /**
     * One SdkParamsAdapter per declared network, keyed by its sdk type code, carrying the app-wide
     * values (channel, WeChat ids, debug) beside the network's own ids.
     */
    private static void buildSdkParams(ISdkConfig config) {
        sSdkParams.clear();
        if (config.getSdkInitParams() == null) {
            return;
        }
        for (ISdkInitParams init : config.getSdkInitParams()) {
            if (init == null || TextUtils.isEmpty(init.getSdkType())) {
                continue;
            }
            SdkParamsAdapter params = new SdkParamsAdapter.SdkParamsBuilder()
                    .setSdkType(init.getSdkType())
                    .setAppId(init.getAppId())
                    .setMediaId(init.getMediaId())
                    .setToken(init.getToken())
                    .setChannelId(config.getChannelId())
                    .setDebug(config.isDebug())
                    .setWxAppId(config.getWxAppId())
                    .setWxApiVer(config.getWxApiVer())
                    .setWxOpensdkVer(config.getWxOpensdkVer())
                    .setMiniProgramLauncher(config.getMiniProgramLauncher())
                    .setFissionMedia(config.isFissionMedia())
                    .build();
            sSdkParams.put(init.getSdkType(), params);
        }
    }

    private static void initSdk(final ISdkParams params) {
        final int sdkType;
        try {
            sdkType = Integer.parseInt(params.getSdkType());
        } catch (NumberFormatException e) {
            AdLogUtils.error(TAG, "bad sdk type " + params.getSdkType());
            return;
        }
        ISdkManager manager = ShellSdkHub.getInstance().createSdkManager(sdkType);
        if (manager == null) {
            AdLogUtils.error(TAG, "no manager for sdk type " + sdkType);
            return;
        }
        try {
            manager.init(sContext, params, new SdkInitListener() {
                @Override
                public void onSuccess() {
                    AdLogUtils.log(TAG, "sdk " + sdkType + " init success");
                }

                @Override
                public void onFailed(int code, String msg) {
                    AdLogUtils.error(TAG, "sdk " + sdkType + " init failed: " + code + " " + msg);
                }
            }, sAdConfig != null ? sAdConfig.getRemoteConfig() : null);
        } catch (Throwable e) {
            AdLogUtils.error(TAG, "sdk " + sdkType + " init error: " + e);
        }
    }

    public static IAdConfig getAdConfig() {
        return sAdConfig;
    }

    /**
     * The init params of one network by its sdk type code ("1", "2", ...); null when undeclared.
     */
    public static ISdkParams getSdkParams(String sdkType) {
        return sdkType != null ? sSdkParams.get(sdkType) : null;
    }

    public static boolean isDebugMode() {
        return sAdConfig != null && sAdConfig.isDebug();
    }

    /**
     * Whether the host lets the Wifi Adx SDK serve ads (from its custom info).
     */
    public static boolean isAdxSdkUsed() {
        ICustomInfo customInfo = ShellSdkHub.getInstance().getCustomInfo2();
        return customInfo != null && customInfo.isAdxUsed();
    }

    /**
     * The scenes declared at init, in a new list the caller may sort.
     */
    public static List<IAdSceneParams> getPreloadAdSceneParams() {
        List<IAdSceneParams> list = new ArrayList<>();
        if (sAdConfig != null && sAdConfig.getAdSceneParams() != null) {
            list.addAll(sAdConfig.getAdSceneParams());
        }
        return list;
    }
}
