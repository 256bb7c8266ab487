/*
 * Implements IAdManager by configuring and starting WfSdk from the host's ISdkParams. init first
 * copies the optional ICustomInfo, IPrivacyConfig and IUnityConfig objects out of the params' ext
 * map into fields. doInit then builds a WfConfig whose runtime, reporter, remote-config and WeChat
 * mini-program callbacks read those fields, the params and the remote config each time the SDK
 * calls them, not once at setup. initialized turns true only in WfSdk's success callback. Until
 * that happens, every init call repeats the whole setup.
 */
package com.zennora.business.component.adxp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.zennora.business.potocol.api.core.SdkInitListener;
import com.zennora.business.potocol.api.shell.IAdManager;
import com.zennora.business.potocol.api.shell.IShellFunctionFactory;
import com.zennora.business.potocol.api.shell.config.IRemoteConfig;
import com.zennora.business.potocol.api.shell.config.IUnityConfig;
import com.zennora.business.potocol.api.shell.custom.ICustomInfo;
import com.zennora.business.potocol.api.shell.custom.ILoginListener;
import com.zennora.business.potocol.api.shell.privacy.IPrivacyConfig;
import com.zennora.business.potocol.api.shell.privacy.WfLocation;
import com.zennora.business.potocol.api.shell.reporter.IDataReporter;
import com.zennora.business.potocol.bridge.ShellSdkBridge;
import com.zennora.business.potocol.sdk.ISdkParams;
import com.zennora.business.potocol.sdk.ProcessUtil;
import com.zennora.business.potocol.sdk.base.ad.utils.ThirdPlatformUtil;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.AppUtils;
import com.zm.adxsdk.api.WfSdk;
import com.zm.adxsdk.protocol.api.WfConfig;
import com.zm.adxsdk.protocol.api.WfSensitivityController;
import com.zm.adxsdk.protocol.api.WfUnityConfig;
import com.zm.adxsdk.protocol.api.interfaces.IUnityCallback;
import com.zm.adxsdk.protocol.api.interfaces.IWfRemoteConfig;
import com.zm.adxsdk.protocol.api.interfaces.IWfReporter;
import com.zm.adxsdk.protocol.api.interfaces.IWfRuntime;
import com.zm.adxsdk.protocol.api.interfaces.IWfWechatMiniPListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import unnamed.AdContext;

public class AdxAdManager implements IAdManager {

    /**
     * Used only by the log line written when initialization fails.
     */
    public static final String TAG = "a";
    /**
     * Set only by WfSdk's success callback and never cleared; it alone decides whether init runs
     * setup again.
     */
    public boolean initialized;
    /**
     * customInfo, privacyConfig and unityConfig are filled by bindExtConfigs, and dataReporter by
     * initDataReporter. Each may stay null, and every reader checks for null and falls back to a
     * default.
     */
    public ICustomInfo customInfo;
    public IPrivacyConfig privacyConfig;
    public IDataReporter dataReporter;
    public IUnityConfig unityConfig;

    @Override
    public void init(final Context context, final ISdkParams params, SdkInitListener listener) {
        // Passing a null remote config makes the SDK's registerConfig do nothing and getConfig
        // return null.
        init(context, params, listener, null);
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void togglePersonalAdSwitch() {
    }

    public long getNewUserRegTime() {
        // 0 when the host supplied no ICustomInfo.
        return customInfo != null ? customInfo.getNewUserRegTime() : 0;
    }

    public int getAppOpenStyle() {
        // -1 when the host supplied no ICustomInfo.
        return customInfo != null ? customInfo.getAppOpenStyle() : -1;
    }

    @Override
    public void init(final Context context, final ISdkParams params, SdkInitListener listener, IRemoteConfig config) {
        // The ext configs must be bound before doInit, because the builder reads privacyConfig and
        // unityConfig straight away.
        if (!initialized) {
            bindExtConfigs(params);
            doInit(context, params, listener, config);
        } else {
            // Once the SDK is initialized, the listener gets success at once and nothing is
            // reconfigured, so new params are ignored.
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    public final void bindExtConfigs(ISdkParams params) {
        // The custom-info and privacy entries are looked up by full interface name, but Unity by
        // the bare key "IUnityConfig". A missing or wrongly typed entry leaves the field at its
        // earlier value instead of clearing it.
        if (null == params || null == params.getExt()) {
            return;
        }
        Object ext = params.getExt().get("com.zennora.business.potocol.api.shell.custom.ICustomInfo");
        if (ext instanceof ICustomInfo) {
            customInfo = (ICustomInfo) ext;
        }
        Object privacyExt = params.getExt().get("com.zennora.business.potocol.api.shell.privacy.IPrivacyConfig");
        if (privacyExt instanceof IPrivacyConfig) {
            privacyConfig = (IPrivacyConfig) privacyExt;
        }
        Object unityExt = params.getExt().get("IUnityConfig");
        if (unityExt instanceof IUnityConfig) {
            unityConfig = (IUnityConfig) unityExt;
        }
    }

    public final void doInit(final Context context, final ISdkParams params, final SdkInitListener listener, final IRemoteConfig config) {
        // Null params fail with code -9001 before anything is touched; bindExtConfigs has already
        // returned early for the same input.
        if (params == null) {
            AdLogUtils.error("AdxSdk init ISdkParams is null");
            if (listener != null) {
                listener.onFailed(-9001, "params is empty,please check!!!");
            }
            return;
        }
        // The reporter is looked up before the SDK starts so that events sent during startup can
        // be forwarded.
        initDataReporter(context);
        AdContext.setContext(context);
        // The start time is captured in a final local so both init callbacks can log how long
        // startup took.
        final long initStartTime = System.currentTimeMillis();
        WfConfig.Builder builder = new WfConfig.Builder()
                .setAppId(params.getAppId())
                .setAppName(AppUtils.getAppName(context))
                .setChannel(params.getChannelId())
                .setRecommend(privacyConfig != null && privacyConfig.isPersonalAdOpen())
                .setToken(params.getToken())
                .setTeenagerModel(false)
                .setUseFda(AdConfigStatic.isSupportFda())
                .setUseFdaCrash(AdConfigStatic.isSupportCrash())
                .setAllowShowNotification(true)
                .setWfRuntime(createRuntime(params))
                .setSensitivityController(createSensitivityController())
                .setWxApiVer(params.getWxApiVer())
                .setWxOpensdkVer(params.getWxOpensdkVer())
                .setSupportMultiProcess(true)
                .setWechatMiniPListener(new IWfWechatMiniPListener() {
                    @Override
                    public void onLaunchWechatMinProgram(String appId, String path) {
                        // The two-argument form forwards to the three-argument form with an empty
                        // thirdNo.
                        onLaunchWechatMinProgram(appId, path, "");
                    }

                    @Override
                    public void onLaunchWxOpenBusinessView(String businessType, String extContent) {
                        // The launcher is read from params on every call; if none is set, the
                        // request is silently dropped.
                        if (params.getMiniProgramLauncher() != null) {
                            params.getMiniProgramLauncher().onLaunchWxOpenBusinessView(businessType, extContent);
                        }
                    }

                    @Override
                    public void onLaunchWechatMinProgram(String appId, String path, String thirdNo) {
                        if (params.getMiniProgramLauncher() != null) {
                            params.getMiniProgramLauncher().onLaunchMiniProgram(appId, path, thirdNo);
                        }
                    }
                })
                .setReporter(new IWfReporter() {
                    // initOaidGet does nothing and getOaid returns null, so this reporter supplies
                    // no OAID; the runtime's getOAid is the only source.
                    @Override
                    public void initOaidGet(Context context, boolean lenovoIdInited) {

                    }

                    @Override
                    public String getOaid() {
                        return null;
                    }

                    @Override
                    public void onEvent(String eventName) {
                        // dataReporter stays null outside the main process, so SDK events raised
                        // there are discarded.
                        if (dataReporter != null) {
                            dataReporter.onEvent(eventName);
                        }
                    }

                    @Override
                    public void onEvent(String eventName, JSONObject map) {
                        if (dataReporter != null) {
                            dataReporter.onEvent(eventName, map);
                        }
                    }

                    @Override
                    public void onEvent(String eventName, Map<String, Object> map) {
                        if (dataReporter != null) {
                            dataReporter.onEvent(eventName, map);
                        }
                    }
                })
                .setRemoteConfig(new IWfRemoteConfig() {
                    @Override
                    public void registerConfig(String feature) {
                        // config is null when init came through the three-argument overload, so
                        // features registered then are dropped.
                        if (config != null) {
                            config.registerConfig(feature);
                        }
                    }

                    @Override
                    public JSONObject getConfig(String configKey) {
                        if (config != null) {
                            return config.getConfig(configKey);
                        }
                        return null;
                    }
                });
        // The Unity block is added only when the host provided an IUnityConfig through ext.
        if (unityConfig != null) {
            WfUnityConfig wfUnityConfig = new WfUnityConfig.Builder()
                    .setAppKey(unityConfig.getAppKey())
                    .setAppSecret(unityConfig.getAppSecret())
                    .setPreloadGameCenter(unityConfig.preloadGameCenter())
                    .setCallback(new IUnityCallback() {
                        // The host callback is fetched once, when this adapter is created during
                        // doInit. A callback the host supplies later is not seen, and a null one
                        // makes both events no-ops.
                        private IUnityConfig.UnityCallback unityCallback = AdxAdManager.this.unityConfig.getUnityCallback();

                        @Override
                        public void onInitSuccess() {
                            if (unityCallback != null) {
                                unityCallback.onInitSuccess();
                            }
                        }

                        @Override
                        public void onInitFailed(String error) {
                            if (unityCallback != null) {
                                unityCallback.onInitFailed(error);
                            }
                        }
                    }).build();
            builder.setUnityConfig(wfUnityConfig);
        }
        WfConfig wfConfig = builder.build();
        WfSdk.init(context, wfConfig, new WfSdk.InitCallback() {
            @Override
            public void onSuccess() {
                // This is the only place initialized becomes true.
                initialized = true;
                long cur = System.currentTimeMillis();
                AdLogUtils.log("AdxSdk init success Time:" + (cur - initStartTime));
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                long cur = System.currentTimeMillis();
                // A failure leaves initialized false, so the next init call binds the configs and
                // starts the SDK again.
                Log.e(TAG, "AdxSdk init Failed code:" + code + " msg:" + msg + " Time:" + (cur - initStartTime));
                if (listener != null) {
                    listener.onFailed(code, msg);
                }
            }
        });
        // Recorded as soon as WfSdk.init returns, whatever its outcome.
        ThirdPlatformUtil.VERSION_ADX = WfSdk.getSdkVersionName();
    }

    public final void initDataReporter(Context context) {
        // Only the main process gets a reporter.
        if (!ProcessUtil.isMainProcess(context)) {
            AdLogUtils.log("only main process initDataReporter");
            return;
        }
        try {
            IShellFunctionFactory shellFunctionFactory = ShellSdkBridge.getBridge("com.zennora.business.potocol.api.shell.IShellFunctionFactory", IShellFunctionFactory.class);
            if (shellFunctionFactory != null) {
                dataReporter = shellFunctionFactory.obtainDataReporter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final IWfRuntime createRuntime(ISdkParams params) {
        // Every getter reads customInfo and privacyConfig when it is called, so later changes to
        // those fields are seen, except by getAppList.
        return new IWfRuntime() {
            // Built on the first getAppList call and then returned for the rest of this runtime's
            // life.
            private List<String> appList;

            @Override
            public boolean isHttps() {
                return true;
            }

            @Override
            public boolean isLogin() {
                return customInfo != null && customInfo.isLogin();
            }

            @Override
            public void toLogin(final Object listener) {
                if (customInfo != null) {
                    customInfo.toLogin(new ILoginListener() {
                        @Override
                        public void onLoginSuccess(String loginUid) {
                            if (listener instanceof com.zm.adxsdk.protocol.api.interfaces.ILoginListener) {
                                ((com.zm.adxsdk.protocol.api.interfaces.ILoginListener) listener).onLoginSuccess(loginUid);
                            }
                        }

                        @Override
                        public void onLoginFail() {
                            if (listener instanceof com.zm.adxsdk.protocol.api.interfaces.ILoginListener) {
                                ((com.zm.adxsdk.protocol.api.interfaces.ILoginListener) listener).onLoginFail();
                            }
                        }
                    });
                }
            }

            @Override
            public synchronized List<String> getAppList() {
                try {
                    if (appList != null) {
                        return appList;
                    }
                    appList = new CopyOnWriteArrayList<>();
                    if (privacyConfig == null) {
                        return appList;
                    }
                    List<PackageInfo> packageInfos = privacyConfig.getInstalledPackages();
                    if (null == packageInfos || packageInfos.size() == 0) {
                        return appList;
                    }
                    for (PackageInfo pi : packageInfos) {
                        // Null entries and empty package names are skipped, so the list holds only
                        // non-empty names.
                        if (null == pi) {
                            continue;
                        }
                        String pkg = pi.packageName;
                        if (TextUtils.isEmpty(pkg)) {
                            continue;
                        }
                        appList.add(pkg);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return appList;
            }

            @Override
            public String getAndroidId() {
                // The string identifiers below each fall back to "" without a privacy config; the
                // numeric getters have their own fixed defaults.
                return privacyConfig != null ? privacyConfig.getAndroidId() : "";
            }

            @Override
            public String getImei() {
                return privacyConfig != null ? privacyConfig.getImei() : "";
            }

            @Override
            public String getMac() {
                return privacyConfig != null ? privacyConfig.getMac() : "";
            }

            @Override
            public String getOAid() {
                return privacyConfig != null ? privacyConfig.getOaid() : "";
            }

            @Override
            public String getSSid() {
                return privacyConfig != null ? privacyConfig.getSsID() : "";
            }

            @Override
            public String getBssid() {
                return privacyConfig != null ? privacyConfig.getBssID() : "";
            }

            @Override
            public String getIp() {
                return privacyConfig != null ? privacyConfig.getClientIp() : "";
            }

            @Override
            public int getNetworkType() {
                // Defaults to 3 when no privacy config is present.
                return privacyConfig != null ? privacyConfig.getNetworkType() : 3;
            }

            @Override
            public int getCarrier() {
                // Defaults to -1 when no privacy config is present.
                return privacyConfig != null ? privacyConfig.getCarrier() : -1;
            }

            @Override
            public String getUid() {
                return customInfo != null ? customInfo.getUid() : "";
            }

            @Override
            public String getUhid() {
                return customInfo != null ? customInfo.getUhid() : "";
            }

            @Override
            public String getDHid() {
                return customInfo != null ? customInfo.getDhid() : "";
            }

            @Override
            public int getDeviceType() {
                return privacyConfig != null ? privacyConfig.getDeviceType() : 0;
            }

            @Override
            public int getGeoType() {
                return privacyConfig != null ? privacyConfig.getGeoType() : 0;
            }

            @Override
            public String getUserAgent() {
                // Always null; this runtime supplies no user agent.
                return null;
            }

            @Override
            public double getLatitude() {
                // Each coordinate asks for the location separately, so latitude and longitude may
                // come from two different fixes; 0 is returned when there is none.
                WfLocation wfLocation = privacyConfig != null ? privacyConfig.getLocation() : null;
                return wfLocation != null ? wfLocation.getLatitude() : 0;
            }

            @Override
            public double getLongitude() {
                WfLocation wfLocation = privacyConfig != null ? privacyConfig.getLocation() : null;
                return wfLocation != null ? wfLocation.getLongitude() : 0;
            }
        };
    }


    public final WfSensitivityController createSensitivityController() {
        // A single flag controls both the phone-state and the network-state permission, so the two
        // are always on or off together.
        boolean adxSdkIdentifyAccessEnable = AdConfigStatic.accessIdentifierAdxEnable();
        return new WfSensitivityController(new WfSensitivityController.Builder()
                .setCanReadPhoneState(adxSdkIdentifyAccessEnable)
                .setCanGetNetworkState(adxSdkIdentifyAccessEnable));
    }
}
