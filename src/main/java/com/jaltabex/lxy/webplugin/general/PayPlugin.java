/*
 * Bridges payment-related page actions to native managers: paying an order or a VIP purchase,
 * listing payment platforms, real-name verification, Alipay binding and broadcasting a power
 * change. For pay and vipPay, menuType selects the path. "1" goes through a new PayManager with
 * the page's platform as channel, "2" goes through AlipayManager, and anything else shows a
 * version-too-low toast and replies with an argument error. Each path's callback builds its result
 * in a handle method, replies to the page first and, on a successful outcome, asks
 * OrderCheckManager to verify the order or VIP status. The order and VIP flows differ only in
 * which of those two checks they trigger.
 */
package com.jaltabex.lxy.webplugin.general;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.contacts.gift.PowerCacheManager;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.eventbus.EventBusHelper;
import com.jaltabex.lxy.eventbus.PowerChangeEvent;
import com.jaltabex.lxy.pay.AlipayManager;
import com.jaltabex.lxy.pay.PayManager;
import com.jaltabex.lxy.pay.PayPlatform;
import com.jaltabex.lxy.realname.RealNameDialogClickListener;
import com.jaltabex.lxy.uikit.R;
import com.jaltabex.lxy.webplugin.pay.OrderCheckManager;
import com.jaltabex.tk.kernel.jvm.Logger;

import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CustomToast;
import unnamed.JsonResultHolder;
import unnamed.PluginContext;

public class PayPlugin extends SubPlugin {

    /**
     * Adds nothing beyond SubPlugin's own setup.
     */
    @Override
    public void initialize(PluginContext cordova) {
        super.initialize(cordova);
    }


    @Override
    public void initSupportAction() {
        // These are the actions exec handles itself; every other name goes to SubPlugin.
        supportActions.add("pay");
        supportActions.add("vipPay");
        supportActions.add("getPaySupportPlatform");

        supportActions.add("realName");
        supportActions.add("alipayAuthV2");
        supportActions.add("powerChange");
    }

    @Override
    public void exec(String action, JSONObject args, JsonResultHolder callbackContext) {
        switch (action) {
            case "pay":{
                // Missing top-level fields default to empty strings, and scene defaults to
                // "empty". Only a missing orderInfo object is rejected; absent payInfo or
                // outTradeNo inside it are passed on as empty strings.
                String menuType = args.optString("menuType", "");
                String scene = args.optString("scene", "empty");
                String platform = args.optString("platform", "");
                JSONObject extra = args.optJSONObject("orderInfo");
                if (extra != null) {
                    String payInfo = extra.optString("payInfo");
                    String outTradeNo = extra.optString("outTradeNo");
                    pay(menuType, scene, platform, outTradeNo, payInfo, callbackContext);
                } else {
                    callbackContext.notifyResult(makeErrorArgsMsg());
                }
                break;
            }

            // Reads the same arguments as pay and rejects a missing orderInfo the same way; only
            // the result handling differs.
            case "vipPay": {
                String menuType = args.optString("menuType", "");
                String platform = args.optString("platform", "");
                JSONObject extra = args.optJSONObject("orderInfo");
                if (extra != null) {
                    String payInfo = extra.optString("payInfo");
                    String outTradeNo = extra.optString("outTradeNo");
                    String scene = args.optString("scene", "empty");
                    vipPay(menuType, scene, platform, outTradeNo, payInfo, callbackContext);
                } else {
                    callbackContext.notifyResult(makeErrorArgsMsg());
                }
                break;
            }

            case "getPaySupportPlatform":{
                JSONArray jsonArray = new JSONArray();
                // Platforms are copied into the JSON array in the order PayPlatform returns them.
                // A put failure is ignored, and the success message is then sent without data.
                String[] supportPlatform = PayPlatform.INSTANCE.getSupportPlatform();
                for (String s : supportPlatform) {
                    jsonArray.put(s);
                }
                JSONObject message = makeDefaultSucMsg();
                JSONObject data = new JSONObject();
                try {
                    data.put("platforms", jsonArray);
                    message.put("data", data);
                } catch (JSONException e) {
                }
                callbackContext.notifyResult(message);
                break;
            }
            case "realName": {// 实名认证
                String msg = args.optString("text", "");
                // Only cancel and success reply to the page; onError shows the message in a toast
                // and sends no reply.
                Global.getAppManager().getRealNameManager().showRealNameDialog(mCordovaInterface.getActivity(), msg, new RealNameDialogClickListener() {
                    @Override
                    public void cancel() {
                        callbackContext.notifyResult(makeUserCancelActionMsg());
                    }

                    @Override
                    public void onError(@NonNull String message) {
                        CustomToast.makeBottomCharSequence(mCordovaInterface.getActivity(), message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        callbackContext.notifyResult(makeDefaultSucMsg());
                    }
                });
                break;
            }
            case "alipayAuthV2" :{ //支付宝绑定
                // bindStatus is 0 when binding succeeded and 1 otherwise. A JSON failure is
                // swallowed, and then no reply is sent.
                AlipayManager.INSTANCE.bind(mCordovaInterface.getActivity(), bindResult -> {
                    try {
                        JSONObject message = makeDefaultSucMsg();
                        JSONObject dataPath = new JSONObject();
                        dataPath.put("bindStatus", bindResult ? 0 : 1);
                        message.put("data", dataPath);
                        callbackContext.notifyResult(message);
                    } catch (JSONException ignored) {}
                    return Unit.INSTANCE;
                });
                break;
            }
            case "powerChange": {
                // This action sends no reply. With an account field, its integer value is posted
                // at once; optInt gives 0 for a non-numeric value. Without the field, the current
                // power is fetched asynchronously and posted when it arrives. Any exception is
                // swallowed.
                try {
                    if (args.has("account")) {
                        int account = args.optInt("account");
                        EventBusHelper.getInstance().post(new PowerChangeEvent(account));
                    } else {
                        PowerCacheManager.INSTANCE.fetchPowerAsync(power -> {
                            EventBusHelper.getInstance().post(new PowerChangeEvent(power));
                            return Unit.INSTANCE;
                        });
                    }
                } catch (Exception ignored) {}
                break;
            }
            default: {
                super.exec(action, args, callbackContext);
            }
        }
    }

    /**
     * A PayManager is created for each call and released inside its own callback, after
     * handlePayResult has replied, so it stays alive until the payment result arrives.
     */
    private void pay(String menuType, String scene, String channel, String outTradeNo, String payInfo, JsonResultHolder callbackContext) {
        if ("1".equals(menuType)) {
            PayManager manager = new PayManager(mCordovaInterface.getActivity());
            manager.pay(scene, channel, payInfo, (code, msg, extra) -> {
                handlePayResult(scene, outTradeNo, code, msg, extra, callbackContext);
                manager.release();
            });
        } else if ("2".equals(menuType)) {
            // The Alipay path receives a boolean and the raw result string instead of a code,
            // message and extra, so it uses its own handler.
            AlipayManager.INSTANCE.pay(mCordovaInterface.getActivity(), payInfo, ((success, resultStr) -> {
                handleAliPayResult(scene, outTradeNo, success, resultStr, callbackContext);
                return Unit.INSTANCE;
            }));
        } else {
            // An unknown or empty menuType shows the version-too-low toast and answers with an
            // argument error, without starting any payment.
            CustomToast.makeBottomText(mCordovaInterface.getActivity(), R.string.update_current_version_too_low, Toast.LENGTH_SHORT).show();
            callbackContext.notifyResult(makeErrorArgsMsg());
        }
    }

    /**
     * Mirrors pay, but its handlers trigger the VIP status check instead of the order check.
     */
    private void vipPay(String menuType, String scene, String channel, String outTradeNo, String payInfo, JsonResultHolder callbackContext) {
        if ("1".equals(menuType)) {
            PayManager manager = new PayManager(mCordovaInterface.getActivity());
            manager.pay(scene, channel, payInfo, (code, msg, extra) -> {
                handleVipPayResult(scene, outTradeNo, code, msg, extra, callbackContext);
                manager.release();
            });
        } else if ("2".equals(menuType)) {
            AlipayManager.INSTANCE.pay(mCordovaInterface.getActivity(), payInfo, ((success, resultStr) -> {
                handleAliVipPayResult(scene, outTradeNo, success, resultStr, callbackContext);
                return Unit.INSTANCE;
            }));
        } else {
            CustomToast.makeBottomText(mCordovaInterface.getActivity(), R.string.update_current_version_too_low, Toast.LENGTH_SHORT).show();
            callbackContext.notifyResult(makeErrorArgsMsg());
        }
    }

    /**
     * The result is wrapped in a success envelope even when the payment failed; the page reads the
     * outcome from data.code. The extra value is copied only if it is a non-empty Map, and entries
     * whose value is null or empty are dropped. Example: extra {"a":"1","b":""} gives data.extra
     * {"a":"1"}.
     */
    private void handlePayResult(String scene, String outTradeNo, int code, String msg, Object extra, JsonResultHolder callbackContext) {
        JSONObject data = new JSONObject();
        try {
            Logger.debug("onPayBack : code = " + code + ", msg = " + msg);
            data.put("code", code);
            data.put("msg", msg);
            if (extra instanceof Map) {
                Map extraMap = (Map) extra;
                if (!extraMap.isEmpty()) {
                    JSONObject jsonObject = new JSONObject();
                    Set set = extraMap.keySet();
                    for (String key : (Set<String>) set) {
                        String value = (String) extraMap.get(key);
                        if (!TextUtils.isEmpty(value)) {
                            jsonObject.put(key, value);
                        }
                    }
                    data.put("extra", jsonObject);
                }
            }
            JSONObject message = makeDefaultSucMsg();
            message.put("data", data);
            callbackContext.notifyResult(message);

            // The order check starts only after the page has been answered, and only for code 0.
            if (code == 0) {
                OrderCheckManager.INSTANCE.checkOrderStatus(mCordovaInterface.getWebView(), outTradeNo, scene);
            }
        } catch (JSONException e) {
            // A JSON failure while building the message replaces the reply with the argument-error
            // message.
            JSONObject message = makeErrorArgsMsg();
            Logger.debug("onPayBack exception");
            callbackContext.notifyResult(message);
        }
    }

    /**
     * Same shape as handlePayResult; code 0 starts the VIP status check instead of the order
     * check.
     */
    private void handleVipPayResult(String scene, String outTradeNo, int code, String msg, Object extra, JsonResultHolder callbackContext) {
        JSONObject data = new JSONObject();
        try {
            Logger.debug("handleVipPayResult : code = " + code + ", msg = " + msg);
            data.put("code", code);
            data.put("msg", msg);
            if (extra instanceof Map) {
                Map extraMap = (Map) extra;
                if (!extraMap.isEmpty()) {
                    JSONObject jsonObject = new JSONObject();
                    Set set = extraMap.keySet();
                    for (String key : (Set<String>) set) {
                        String value = (String) extraMap.get(key);
                        if (!TextUtils.isEmpty(value)) {
                            jsonObject.put(key, value);
                        }
                    }
                    data.put("extra", jsonObject);
                }
            }
            JSONObject message = makeDefaultSucMsg();
            message.put("data", data);
            callbackContext.notifyResult(message);

            if (code == 0) {
                OrderCheckManager.INSTANCE.checkVipStatus(mCordovaInterface.getWebView(), outTradeNo, scene);
            }
        } catch (JSONException e) {
            JSONObject message = makeErrorArgsMsg();
            Logger.debug("onPayBack exception");
            callbackContext.notifyResult(message);
        }
    }

    /**
     * Maps the Alipay boolean to code 0 with a success text, or to code -2 with a failure text,
     * and passes the raw result string on as resultInfo. Catching Exception also covers a null
     * success: unboxing it throws, and the page gets the argument-error reply.
     */
    private void handleAliPayResult(String scene, String outTradeNo, Boolean success, String resultStr, JsonResultHolder callbackContext) {
        JSONObject data = new JSONObject();
        try {
            data.put("code", success ? 0 : -2);
            data.put("msg", success ? "支付成功" : "支付失败");
            data.put("resultInfo", resultStr);
            JSONObject message = makeDefaultSucMsg();
            message.put("data", data);
            callbackContext.notifyResult(message);
            // As in the other handlers, the status check runs only after the page has its answer.
            if (success) {
                OrderCheckManager.INSTANCE.checkOrderStatus(mCordovaInterface.getWebView(), outTradeNo, scene);
            }
        } catch (Exception e) {
            JSONObject message = makeErrorArgsMsg();
            Logger.debug("onPayBack exception");
            callbackContext.notifyResult(message);
        }
    }

    /**
     * Same as handleAliPayResult, except that a success triggers the VIP status check.
     */
    private void handleAliVipPayResult(String scene, String outTradeNo, Boolean success, String resultStr, JsonResultHolder callbackContext) {
        JSONObject data = new JSONObject();
        try {
            data.put("code", success ? 0 : -2);
            data.put("msg", success ? "支付成功" : "支付失败");
            data.put("resultInfo", resultStr);
            JSONObject message = makeDefaultSucMsg();
            message.put("data", data);
            callbackContext.notifyResult(message);
            if (success) {
                OrderCheckManager.INSTANCE.checkVipStatus(mCordovaInterface.getWebView(), outTradeNo, scene);
            }
        } catch (Exception e) {
            JSONObject message = makeErrorArgsMsg();
            Logger.debug("onPayBack exception");
            callbackContext.notifyResult(message);
        }
    }
}
