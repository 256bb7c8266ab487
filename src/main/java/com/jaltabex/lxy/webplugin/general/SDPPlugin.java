/*
 * Bridges web-page calls to the wallet SDK: live identity checks, bank-card binding, opening the
 * wallet home and closing all wallet pages. exec switches on the action name. The two SDK flows
 * reply later from their callbacks, while the other two reply at once with success. Names not
 * handled here fall to the parent, and initSupportAction registers the four handled here.
 */
package com.jaltabex.lxy.webplugin.general;

import com.velvilor.wallet.api.SPBindCardParam;
import com.velvilor.wallet.api.SPWalletApi;
import com.velvilor.wallet.api.SPWalletInterface;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonResultHolder;
import unnamed.Logger2;
import unnamed.PluginContext;
import unnamed.WalletHelper;

public class SDPPlugin extends SubPlugin {

    @Override
    public void exec(String action, JSONObject args, final JsonResultHolder callbackContext) {
        switch (action) {
            case "sdpDetectionLive":
                // 活体认证
                String bioassayTicket = args.optString("bioassayTicket");
                // The reply carries the SDK's retcode and retmsg under data inside a success
                // status, so the page must read retcode to learn the outcome. extMap is not
                // forwarded.
                SPWalletApi.liveIdentify(mCordovaInterface.getActivity(), bioassayTicket, (retcode, retmsg, extMap) -> {
                    JSONObject jsonResult = new JSONObject();
                    try {
                        jsonResult.put("retcode", retcode);
                        jsonResult.put("retmsg", retmsg);
                        // Logs the SDK result before it is sent.
                        Logger2.log("SDPPlugin", jsonResult.toString());
                        JSONObject result = makeDefaultSucMsg();
                        result.put("data", jsonResult);
                        callbackContext.notifyResult(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callbackContext.notifyResult(makeErrorArgsMsg());
                    }
                });
                break;
            case "sdpBindCard":
                // Sdp 绑卡
                String bindCardVerify = args.optString("bindCardVerify");
                String bizCode = args.optString("bizCode");
                SPBindCardParam param = new SPBindCardParam();
                param.setBindcardVerify(bindCardVerify);
                param.setBizCode(bizCode);
                // Uses the same reply shape as sdpDetectionLive: a success status with retcode and
                // retmsg as data.
                SPWalletApi.startBindCard(mCordovaInterface.getActivity(), param, new SPWalletInterface.SPIGenericResultCallback() {
                    @Override
                    public void onResponse(int retcode, String retmsg, Map<String, Object> extMap) {
                        JSONObject jsonResult = new JSONObject();
                        try {
                            jsonResult.put("retcode", retcode);
                            jsonResult.put("retmsg", retmsg);
                            JSONObject result = makeDefaultSucMsg();
                            result.put("data", jsonResult);
                            callbackContext.notifyResult(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callbackContext.notifyResult(makeErrorArgsMsg());
                        }
                    }
                });
                break;
            case "openWallet":
                // 启动支付首页
                WalletHelper.startWalletHome(mCordovaInterface.getActivity());
                // Success is reported as soon as the wallet home is started, not when the user
                // leaves it.
                callbackContext.notifyResult(makeDefaultSucMsg());
                break;
            case "sdpExitWallet":
                // 退出支付
                SPWalletApi.finishAllWalletPages();
                callbackContext.notifyResult(makeDefaultSucMsg());
                break;
            default:
                super.exec(action, args, callbackContext);
                break;
        }
    }

    @Override
    public void initialize(PluginContext pluginContext) {
        // Adds nothing beyond the parent's initialization.
        super.initialize(pluginContext);
    }

    @Override
    public void initSupportAction() {
        supportActions.add("sdpDetectionLive");
        supportActions.add("sdpBindCard");
        supportActions.add("openWallet");
        supportActions.add("sdpExitWallet");
    }

}
