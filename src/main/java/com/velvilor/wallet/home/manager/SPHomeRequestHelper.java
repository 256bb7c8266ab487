/*
 * Sends home-page network requests and passes each result to an SPRequestCallBack: the maintenance
 * config, the user info and the red-point config. Each request carries one of the three tag
 * constants, so a shared callback can tell the responses apart by tag. getUserInfo may also fire
 * the red-point request, so one call can deliver two responses, both sent asynchronously and
 * arriving in either order.
 */
package com.velvilor.wallet.home.manager;

import androidx.annotation.NonNull;

import com.velvilor.core.appertizers.SPError;
import com.velvilor.core.net.SPGenericNetCallback;
import com.velvilor.wallet.bizbase.net.SPBaseNetRequest;
import com.velvilor.wallet.bizbase.request.SPQueryConfigReq;
import com.velvilor.wallet.bizbase.request.SPQueryInfoV3Req;
import com.velvilor.wallet.bizbase.response.SPHomeConfigResp;
import com.velvilor.wallet.bizbase.response.SPHomeCztInfoResp;
import com.velvilor.wallet.home.advert.util.SPAdvertCache;
import com.velvilor.wallet.home.code.iface.SPRequestCallBack;
import com.velvilor.wallet.home.config.SPBizMainConstants;
import com.velvilor.wallet.home.request.SPRedPointConfigReq;
import com.velvilor.wallet.home.response.SPRedPointConfigResp;

public class SPHomeRequestHelper {
    public static final String HOME_CONFIG = "HOME_CONFIG";
    public static final String SP_QUERY_INFO = "SP_QUERY_INFO";
    public static final String SP_REDPOINT_CONFIG = "SP_REDPOINT_CONFIG";

    /**
     * The version is sent as the "v" parameter. onFail returns true here but false in getUserInfo;
     * what the return value controls is decided by SPGenericNetCallback.
     */
    public static void requestMaintain(String version, final SPRequestCallBack callBack) {
        SPBaseNetRequest req = new SPQueryConfigReq();
        req.addParam("v", version);
        req.setTag(HOME_CONFIG);
        req.buildNetCall().sendAsync(new SPGenericNetCallback<SPHomeConfigResp>() {
            @Override
            public boolean onFail(@NonNull SPError error, Object tag) {
                callBack.onError(error, tag);
                return true;
            }

            @Override
            public void onSuccess(@NonNull SPHomeConfigResp response, Object tag) {
                callBack.onSuccess(response, tag);
            }
        });
    }

    public static void getUserInfo(final SPRequestCallBack callBack) {
        // The red-point request is sent only when SPAdvertCache.isNaturalDayCacheExpire reports
        // REDPOINT_CLIKE_TIME expired. It is sent before, and independently of, the user-info
        // request.
        if (SPAdvertCache.isNaturalDayCacheExpire(SPBizMainConstants.REDPOINT_CLIKE_TIME)) {
            getRedPointConfig(callBack);
        }

        /** 查询用户信息 **/
        SPBaseNetRequest req = new SPQueryInfoV3Req();
        req.setTag(SP_QUERY_INFO);
        // These three parameters are fixed values sent with every user-info query.
        req.addParam("isNeedPaymentTool", "Y");
        req.addParam("bizCode", "DEFAULT_PAY");
        req.addParam("merchantNo", "10000");
        req.buildNetCall().sendAsync(new SPGenericNetCallback<SPHomeCztInfoResp>() {

            @Override
            public boolean onFail(@NonNull SPError error, Object tag) {
                callBack.onError(error, tag);
                return false;
            }

            @Override
            public void onSuccess(@NonNull SPHomeCztInfoResp response, Object tag) {
                callBack.onSuccess(response, tag);
            }
        });
    }

    public static void getRedPointConfig(final SPRequestCallBack callBack) {
        SPBaseNetRequest req = new SPRedPointConfigReq();
        req.setTag(SP_REDPOINT_CONFIG);
        req.buildNetCall().sendAsync(new SPGenericNetCallback<SPRedPointConfigResp>() {
            @Override
            public boolean onFail(@NonNull SPError error, Object tag) {
                callBack.onError(error, tag);
                return true;
            }

            @Override
            public void onSuccess(@NonNull SPRedPointConfigResp response, Object tag) {
                callBack.onSuccess(response, tag);
            }
        });
    }
}
