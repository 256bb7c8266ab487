/*
 * Performs one protobuf strategy request for a single ad scene. The constructor loads the last
 * stored version, and execute posts a request built from app, user and encoded device data.
 * handleResponse parses the reply, persists the raw bytes and version when the version is new and
 * non-empty and strategies exist, then notifies the listener. onDataUpdate fires only for a new
 * version, while onEnd closes both the failure path and the byte response path.
 */
package com.zennora.business.core.strategy;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.helper.CustomInfoHelper;
import com.zennora.business.core.helper.HttpHelper;
import com.zennora.business.core.helper.PrivacyHelper;
import com.zennora.business.core.utils.IdGenerator;
import com.zennora.business.core.utils.ValueUtils;
import com.zennora.business.potocol.api.shell.net.ResponseListener;
import com.zennora.business.potocol.api.shell.privacy.WfLocation;
import com.zennora.business.potocol.sdk.base.ad.utils.SpAdUtil;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.AppUtils;

import java.text.ParseException;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class RequestAdStrategyTask {
    public String sceneId;
    public String parentSceneId;
    public RequestTaskListener listener;
    /**
     * Version read from the preference store at construction; it is sent with the request and
     * compared with the response's version to decide whether anything changed.
     */
    public String cachedVersion;

    public RequestAdStrategyTask(String parentSceneId, String adSceneId) {
        this.parentSceneId = parentSceneId;
        this.sceneId = adSceneId;
        //read cached version from local cache
        cachedVersion = SpAdUtil.getStringValue(TCoreApp.sContext, AdStrategyManager.strategyFileName, AdStrategyManager.versionKeyPrefix + adSceneId, "");
    }

    /**
     * The listener must be set before this call, because the response callbacks read it; with no
     * listener the results are dropped.
     */
    public void execute() {
        byte[] content = buildRequestBytes();
        HttpHelper.postPb(getRequestUrl(), content, new ResponseListener() {
            @Override
            public void onSuccess(byte[] data) {
                AdLogUtils.log("ad strategy load onSuccess:");
                handleResponse(data);
            }

            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailed(String msg) {
                // A transport failure is reported as code 404 together with the failure message.
                if (listener != null) {
                    listener.onEnd(false, 404, msg);
                }
                AdLogUtils.log("ad strategy load failed:" + msg);
            }
        });
    }

    /**
     * The code starts at -1 and becomes the server's code once parsing succeeds; only code 0
     * counts as success in the final onEnd.
     */
    private void handleResponse(byte[] responseBytes) {
        AdConfig.StrategyResponse adStrategyRes = null;
        int code = -1;
        String message = "";
        try {
            adStrategyRes = AdConfig.StrategyResponse.parseFrom(responseBytes);
            code = adStrategyRes.getCode();
            if (TCoreApp.isDebugMode()) {
                AdLogUtils.log(sceneId, "refreshAdStrategy response Strategy =" + adStrategyRes.getStrategyDesc() + "response Code:" + code);
            }
            String newVersion = adStrategyRes.getVersion();
            // An empty version, or one equal to the cached version, means no update: nothing is
            // persisted and onDataUpdate is skipped, though onEnd still runs.
            if (!TextUtils.isEmpty(newVersion) && !TextUtils.equals(cachedVersion, newVersion)) {
                AdConfig.SceneStrategy scene = adStrategyRes.getSceneStrategy();
                // The whole response is stored Base64-encoded, not just the strategies, so
                // AdStrategyManager can reparse it later with the same binary parser.
                if (scene != null && scene.getStrategiesList() != null && scene.getStrategiesList().size() > 0) {
                    //save config to local cache
                    SpAdUtil.setStringValue(TCoreApp.sContext, AdStrategyManager.strategyFileName, AdStrategyManager.strategyKeyPrefix + sceneId, Base64.encodeToString(responseBytes, Base64.DEFAULT));
                    // The version is saved alongside the bytes so the next task sends it and
                    // recognises an unchanged reply.
                    SpAdUtil.setStringValue(TCoreApp.sContext, AdStrategyManager.strategyFileName, AdStrategyManager.versionKeyPrefix + sceneId, newVersion);
                    // Stores the scene's hit value in a separate preference file, keyed by scene
                    // id.
                    SpAdUtil.setStringValue(TCoreApp.sContext, "ad_strategy_taichi", sceneId, scene.getHitTaichi());
                    AdLogUtils.log(sceneId, "onDataUpdate AdSceneId: " + sceneId + " HitTaichi: " + scene.getHitTaichi());
                    AdLogUtils.log(sceneId, "onDataUpdate newVersion: " + newVersion);
                } else {
                    // An empty strategy list overrides the server code with 402, so onEnd reports
                    // failure and no save time is recorded; onDataUpdate still runs, and its parse
                    // yields null.
                    code = 402;
                    AdLogUtils.log(sceneId, "onDataUpdate strategy is empty");
                }
                if (listener != null) {
                    listener.onDataUpdate(adStrategyRes, responseBytes, newVersion);
                }
            }
        } catch (Exception e) {
            // Parse errors map to 403 and timeouts to 401; any other exception keeps the code
            // already set, which is -1 if the response itself failed to parse.
            if (e instanceof ParseException) {
                code = 403;
            } else if (e instanceof TimeoutException) {
                code = 401;
            }
            message = e.getMessage();
            e.printStackTrace();
        } finally {
            // Runs on every outcome of this method, including exceptions, so the manager clears
            // its in-flight marker after any byte response.
            if (listener != null) {
                listener.onEnd(code == 0, code, message);
            }
        }
    }

    /**
     * The device info JSON goes in as an encoded string field, the cached version is sent back,
     * and the scene id is sent as a number.
     */
    private byte[] buildRequestBytes() {
        //build request bytes
        AdConfig.StrategyRequest.BaseInfo baseRequest = AdConfig.StrategyRequest.BaseInfo.newBuilder()
                .setChannelId(ValueUtils.valueOf((Object) TCoreApp.sAdConfig.getChannelId()))
                .setPackageName(ValueUtils.valueOf((Object) TCoreApp.sContext.getPackageName()))
                .setAppVersionCode(ValueUtils.valueOf((Object) String.valueOf(AppUtils.getAppVersionCode(TCoreApp.sContext))))
                .setSdkVersion(1102061).build();

        // A non-numeric scene id leaves the numeric scene at 0 instead of aborting the request.
        int adScene = 0;
        try {
            adScene = Integer.parseInt(sceneId);
        } catch (Throwable e) {
            //ignore
        }
        AdConfig.StrategyRequest theRequest = AdConfig.StrategyRequest.newBuilder()
                .setBaseInfo(baseRequest)
                .setTaichi(ValueUtils.valueOf((Object) CustomInfoHelper.getTaichiForAdScene(sceneId)))
                .setRegTime(ValueUtils.valueOf((Object) ("" + CustomInfoHelper.getNewUserRegTime())))
                .setDeviceInfo(ValueUtils.valueOf((Object) buildRequestBody()))
                .setAdScene(adScene)
                .setRequestId(ValueUtils.valueOf((Object) IdGenerator.generate()))
                .setRequestType(1002)
                .setVersion(ValueUtils.valueOf((Object) cachedVersion)).build();

        return theRequest.toByteArray();
    }

    /**
     * Collects device identifiers, the location when available and the API level, then encodes the
     * JSON with StrategyEncoder; any exception yields an empty string so the request is still
     * sent.
     */
    private String buildRequestBody() {
        try {
            JSONObject json = new JSONObject();
            json.put("imei", PrivacyHelper.getImei());
            json.put("mac", PrivacyHelper.getMac());
            json.put("", PrivacyHelper.getAndroidId());
            json.put("oaid", PrivacyHelper.getOaid());
            //location
            WfLocation location = PrivacyHelper.getLocation();
            if (location != null) {
                json.put("longitude", location.getLongitude());
                json.put("latitude", location.getLatitude());
            }
            json.put("android_api_level", Build.VERSION.SDK_INT);
            return StrategyEncoder.encode(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Chooses one of four endpoints from the debug mode and the newStrategyServer flag, and logs
     * the choice.
     */
    private String getRequestUrl() {
        boolean isNewServer = AdConfigStatic.newStrategyServer();
        String url;
        if (TCoreApp.isDebugMode()) {
            if (isNewServer) {
                url = "";
            } else {
                url = "";
            }
        } else {
            if (isNewServer) {
                url = "";
            } else {
                url = "";
            }
        }
        AdLogUtils.log("RequestAdStrategyTask", "url:" + url);
        return url;
    }

    public void setListener(RequestTaskListener listener) {
        this.listener = listener;
    }

    /**
     * For one response, onDataUpdate, when it fires, runs before onEnd.
     */
    public interface RequestTaskListener {
        /**
         * 调度策略已更新
         */
        void onDataUpdate(AdConfig.StrategyResponse response, byte[] data, String newVersion);

        /**
         * 策略请求结束
         */
        void onEnd(boolean responseSuccess, int responseCode, String message);

    }
}
