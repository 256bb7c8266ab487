/*
 * Builds a protobuf BlockRequest carrying app info and a device string. It posts the request
 * through HttpHelper.postPb to an address chosen by debug mode and a server flag. The byte
 * response is parsed into Adblock.BlockResponse for a BlockInfoCallback. Only the byte-array
 * success path reaches onSuccess. If parsing fails, the exception is printed and the callback gets
 * neither success nor failure.
 */
package com.zennora.business.core.filter;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.helper.HttpHelper;
import com.zennora.business.core.utils.IdGenerator;
import com.zennora.business.core.utils.ValueUtils;
import com.zennora.business.potocol.api.shell.net.ResponseListener;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.AppUtils;

public class BlockInfoRequest {

    public static final int REQUEST_TYPE = 1001;
    public static final String BLOCK_INFO_URL = "https://ads.example/blockinfo";
    public static final String STRATEGY_URL = "";
    public static final String DEBUG_STRATEGY_URL = "";
    public static final String DEBUG_LEGACY_URL = "";

    /**
     * If building fails, buildRequestBytes returns null, and that null is still passed on to be
     * sent.
     */
    public static void requestBlockInfo(String aid, BlockInfoCallback cb) {
        byte[] base64Bytes = buildRequestBytes(aid);
        sendRequest(base64Bytes, cb);
    }

    /**
     * Chooses one of four addresses from TCoreApp.isDebugMode and
     * AdConfigStatic.newStrategyServer, and logs the choice.
     */
    public static String getUrl() {
        boolean newStrategyServer = AdConfigStatic.newStrategyServer();
        String url;
        if (TCoreApp.isDebugMode()) {
            if (newStrategyServer) {
                url = DEBUG_STRATEGY_URL;
            } else {
                url = DEBUG_LEGACY_URL;
            }
        } else {
            if (newStrategyServer) {
                url = "";
            } else {
                url = STRATEGY_URL;
            }
        }
        AdLogUtils.log("AdBlockInfoTask", "url:" + url);
        return url;
    }

    public static void sendRequest(byte[] base64Bytes, final BlockInfoCallback callback) {
        HttpHelper.postPb(getUrl(), base64Bytes, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onSuccess(byte[] response) {
                AdLogUtils.log("ad strategy load onSuccess:");
                // With no callback the response is not parsed at all.
                if (callback == null) {
                    return;
                }
                try {
                    // parseFrom throws on malformed bytes; the catch below absorbs it.
                    Adblock.BlockResponse rsp = Adblock.BlockResponse.parseFrom(response);
                    callback.onSuccess(rsp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                AdLogUtils.log("ad strategy load failed:" + error);
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    public static byte[] buildRequestBytes(String aid) {
        try {
            Adblock.BlockRequest.Builder req = Adblock.BlockRequest.newBuilder();
            Adblock.BlockRequest.AppInfo.Builder head = Adblock.BlockRequest.AppInfo.newBuilder();

            // protobuf-java setters throw NullPointerException on null, so each value goes through
            // ValueUtils.nonNull first.
            head.setChannelId(ValueUtils.nonNull((Object) TCoreApp.sAdConfig.getChannelId()));
            head.setPkgName(ValueUtils.nonNull((Object) TCoreApp.sContext.getPackageName()));
            head.setVersionCode(ValueUtils.nonNull((Object) String.valueOf(AppUtils.getAppVersionCode(TCoreApp.sContext))));

            String aidValue = aid;
            // A null device string is sent as "".
            if (null == aidValue) {
                aidValue = "";
            }
            req.setAppInfo(head.build());

            // A new id from IdGenerator on every request.
            req.setId(ValueUtils.nonNull((Object) IdGenerator.generate()));
            req.setDeviceInfo(ValueUtils.nonNull((Object) aidValue));
            req.setRequestType(REQUEST_TYPE);

            return req.build().toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
