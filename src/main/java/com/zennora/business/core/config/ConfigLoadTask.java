/*
 * Fetches the SDK configuration from a server and hands it to a ConfigCallback. doInBackground
 * builds a request describing the device, app, network, location and SDK key, serializes and
 * Base64-encodes it, then posts it as the single form field "data" to an endpoint chosen by
 * TCoreApp.isDebugMode. The response's "data" field is itself parsed as JSON and delivered with
 * result code 1. Failures, empty bodies and parse errors are delivered with code 0 and a message.
 * Device and app details are read from TCoreApp.sContext, and privacy-related fields are added
 * only when the host's ad config supplies a privacy config.
 */
package com.zennora.business.core.config;

import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.helper.HttpHelper;
import com.zennora.business.core.utils.ValueUtils;
import com.zennora.business.potocol.api.shell.custom.ICustomInfo;
import com.zennora.business.potocol.api.shell.net.ResponseListener;
import com.zennora.business.potocol.api.shell.privacy.IPrivacyConfig;
import com.zennora.business.potocol.api.shell.privacy.WfLocation;
import com.zennora.business.potocol.sdk.IAdConfig;
import com.zennora.business.potocol.sdk.base.ad.utils.DimenUtils;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AppUtils;

import java.util.LinkedHashMap;

import org.json.JSONObject;

import unnamed.AppInfo;
import unnamed.DeviceInfo;
import unnamed.GeoInfo;
import unnamed.NetworkInfo;
import unnamed.SdkConfigRequest;

/**
 * @Description: 配置文件拉取
 */
public class ConfigLoadTask extends AsyncTask {
    /**
     * Endpoint used when TCoreApp reports debug mode; PROD_URL below is used otherwise (see
     * getConfigUrl).
     */
    public static final String TEST_URL = "http://adx.pre.example/v1/api/sdk_config";
    public static final String PROD_URL = "https://adx.prod.example/v1/api/sdk_config";

    /**
     * Receives outcomes as onResult(1, null, JSONObject) on success or onResult(0, null, String
     * message) on failure.
     */
    public final ConfigCallback listener;
    /**
     * Sent as the request's SDK key; it is public and mutable, so a change made before the task
     * runs alters the request.
     */
    public String sdkKey;


    public ConfigLoadTask(ConfigCallback config, String key) {
        listener = config;
        sdkKey = key;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        // Request timestamp in whole seconds; for example 12345 ms truncates to 12.
        long now = System.currentTimeMillis() / 1000L;
        String requestBody = buildRequestBody(now);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The Base64 request body is the only form parameter, sent under the key "data".
        params.put("data", requestBody);
        HttpHelper.post(getConfigUrl(), params, new ResponseListener() {
            @Override
            public void onFailed(String reason) {
                // Code 0 signals failure; the third argument carries the reason string.
                listener.onResult(0, null, reason);
                AdLogUtils.log("ad config load failed:" + reason);
            }

            @Override
            public void onSuccess(String response) {
                AdLogUtils.log("ad config load string onSuccess:");
                // An empty response is reported as a failure with code 0.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The payload is nested: "data" is read as a string and parsed again. A
                        // missing field yields an empty string, whose parse throws and lands in
                        // the catch below as a code 0 failure.
                        String data = jsonObject.optString("data");
                        JSONObject dataJson = new JSONObject(data);
                        if (listener != null) {
                            // Code 1 with the inner JSON object is the only success path.
                            listener.onResult(1, null, dataJson);
                        }
                    } catch (Exception e) {
                        AdLogUtils.log("ad config load e:" + e);
                        // Any parse error is reported as code 0, with the exception's text as the
                        // message.
                        listener.onResult(0, null, e.toString());
                    }
                } else {
                    listener.onResult(0, null, "empty response");
                }
            }

            @Override
            public void onSuccess(byte[] bytes) {
                // Byte responses are only logged; the listener gets no call on this path.
                AdLogUtils.log("ad config load byte onSuccess:");
            }
        });
        // The task produces no result value; outcomes reach callers only through the listener.
        return null;
    }

    /**
     * Builds the serialized, Base64-encoded request. Device and app fields come from the platform
     * and TCoreApp.sContext, which must be set before this runs. Identifiers, network and location
     * are added only when both the ad config and its privacy config are non-null; otherwise those
     * builders are sent empty. Base64.DEFAULT inserts line breaks into long output.
     */
    private String buildRequestBody(long time) {
        DeviceInfo.Builder deviceBuilder = DeviceInfo.newBuilder();
        NetworkInfo.Builder networkBuilder = NetworkInfo.newBuilder();
        AppInfo.Builder appBuilder = AppInfo.newBuilder();
        GeoInfo.Builder locationBuilder = GeoInfo.newBuilder();

        // 放入设备软件信息
        deviceBuilder.setOsVersion(ValueUtils.toSafeString((Object) Build.VERSION.RELEASE));
        deviceBuilder.setApiLevel(Build.VERSION.SDK_INT);
        deviceBuilder.setBrand(ValueUtils.toSafeString((Object) Build.BRAND));
        deviceBuilder.setModel(ValueUtils.toSafeString((Object) Build.MODEL));
        // Milliseconds since boot, sent as a string.
        deviceBuilder.setElapsedRealtime(String.valueOf(SystemClock.elapsedRealtime()));
        deviceBuilder.setScreenWidth(DimenUtils.getScreenWidth(TCoreApp.sContext));
        deviceBuilder.setScreenHeight(DimenUtils.getScreenRealHeight(TCoreApp.sContext));
        deviceBuilder.setDensityDpi(DimenUtils.getDensityDpi(TCoreApp.sContext));
        deviceBuilder.setBuildTime(String.valueOf(Build.TIME));
        appBuilder.setPackageName(ValueUtils.toSafeString((Object) TCoreApp.sContext.getPackageName()));
        appBuilder.setVersionCode(AppUtils.getAppVersionCode(TCoreApp.sContext));
        appBuilder.setVersionName(ValueUtils.toSafeString((Object) AppUtils.getAppVersionName(TCoreApp.sContext)));
        // The numeric SDK code here and the name on the next line describe the same release and
        // are set together.
        appBuilder.setSdkVersionCode(1102061);
        appBuilder.setSdkVersionName(ValueUtils.toSafeString((Object) "1.10.20.61"));

        IAdConfig adConfig = TCoreApp.getAdConfig();
        if (null != adConfig) {
            appBuilder.setAppId(ValueUtils.toSafeString((Object) adConfig.getAppId()));
            appBuilder.setChannelId(ValueUtils.toSafeString((Object) adConfig.getChannelId()));
            appBuilder.setAppName(ValueUtils.toSafeString((Object) AppUtils.getAppName(TCoreApp.sContext)));

            // 放入隐私信息
            IPrivacyConfig privacyConfig = adConfig.getPrivacyConfig();
            if (privacyConfig != null) {
                deviceBuilder.setDeviceType(privacyConfig.getDeviceType());
                deviceBuilder.setImei(ValueUtils.toSafeString((Object) privacyConfig.getImei()));
                deviceBuilder.setMac(ValueUtils.toSafeString((Object) privacyConfig.getMac()));
                deviceBuilder.setAndroidId(ValueUtils.toSafeString((Object) privacyConfig.getAndroidId()));
                deviceBuilder.setOaid(ValueUtils.toSafeString((Object) privacyConfig.getOaid()));
                // Custom info is read only inside the privacy branch, so dhid is never sent
                // without a privacy config.
                ICustomInfo customInfo = adConfig.getCustomInfo();
                if (customInfo != null) {
                    deviceBuilder.setDhid(ValueUtils.toSafeString((Object) customInfo.getDhid()));
                }

                // Latitude and longitude are set only when the privacy config returns a location;
                // otherwise the geo builder stays empty.
                WfLocation location = privacyConfig.getLocation();
                if (location != null) {
                    locationBuilder.setLatitude(location.getLatitude());
                    locationBuilder.setLongitude(location.getLongitude());
                }

                networkBuilder.setNetworkType(privacyConfig.getNetworkType());
                networkBuilder.setCarrier(privacyConfig.getCarrier());
                networkBuilder.setSsid(ValueUtils.toSafeString((Object) privacyConfig.getSsID()));
                // The MAC address is sent twice, once in the device section and once in the
                // network section.
                networkBuilder.setMac(ValueUtils.toSafeString((Object) privacyConfig.getMac()));
            }
        }

        // 构建SDK配置拉取请求体
        SdkConfigRequest sdkConfigRequest = SdkConfigRequest.newBuilder()
                .setTimestamp(time)
                .setDevice(deviceBuilder)
                .setNetwork(networkBuilder)
                .setApp(appBuilder)
                .setLocation(locationBuilder)
                .setSdkKey(ValueUtils.toSafeString((Object) sdkKey))
                .build();
        return Base64.encodeToString(sdkConfigRequest.toByteArray(), Base64.DEFAULT);
    }

    private String getConfigUrl() {
        // Debug mode selects the test endpoint; any other state uses production.
        return TCoreApp.isDebugMode() ? TEST_URL : PROD_URL;
    }
}
