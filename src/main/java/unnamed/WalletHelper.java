/*
 * Sets up an embedded wallet SDK through SPWalletApi and opens its screens. initWallet sends the
 * wallet parameters and registers three callback objects, which give the SDK the signed-in
 * account, a message token, feature flags, device identifiers and the current location. The other
 * static methods log out, open wallet pages or start a red-packet payment. payRedPacket turns a
 * RedPacketOrderVo into a JSON pre-order; when the SDK answers, it opens
 * RedPacketPayResultActivity with the result and records a payResult analytics event. The location
 * comes from the shared static field location, which the coordinate getters fill when it is empty.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.velvilor.wallet.api.SPWalletApi;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.api.SPWalletParamLX;
import com.velvilor.wallet.common.walletsdk_common.bean.PreOrderRespone;
import com.velvilor.wallet.framework.analysis_tool.SPAnalyUtils;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.database.vo.RedPacketOrderVo;
import com.jaltabex.lxy.imkit.redpacket.pay.RedPacketPayResultActivity;
import com.jaltabex.lxy.location.LocationEx;
import com.jaltabex.lxy.mediakit.qrcode.ScannerActivity;
import com.jaltabex.tk.kernel.jvm.APP_CONFIG;

import java.util.HashMap;
import java.util.Map;

public class WalletHelper {


    /**
     * Only ends the wallet session; unlike logoutAndFinishPages, it leaves open wallet screens as
     * they are.
     */
    public static void logoutWallet() {
        SPWalletApi.logoutWallet();
    }

    /**
     * Asks the SDK to close its open wallet pages first, then ends the wallet session.
     */
    public static void logoutAndFinishPages() {
        SPWalletApi.finishAllWalletPages();
        SPWalletApi.logoutWallet();
    }


    /**
     * Gives the string sent as lxEnv in initWallet: "release" for release builds and "dev" for all
     * others.
     */
    public static String getEnvironment() {
        if (APP_CONFIG.getIS_RELEASE()) {
            return "release";
        } else {
            return "dev";
        }
    }

    /**
     * The callbacks registered here read the account, device info and flags from Global on each
     * call, so they see current values rather than those at initialisation time.
     */
    public static void initWallet(final Context context) {
        // 支付
        final SPWalletParamLX walletParam = new SPWalletParamLX();
        walletParam.appId = "LXY";
        walletParam.appletId = "ZF1501";
        walletParam.tokenAppId = "LXY0021";
        walletParam.theme = "gray";
        walletParam.lxEnv = getEnvironment();
        // This device id is read once, at initialisation, and is not refreshed afterwards.
        walletParam.duDeviceId = Global.getAppManager().getDeviceInfo().getSzlmId();
        // 1 for non-release builds, 0 for release builds
        walletParam.environment = APP_CONFIG.getIS_RELEASE() ? 0 : 1;

        SPWalletApi.initWallet(context, walletParam, new SPWalletInterface.SPIAppAuthCallback() {
            @Override
            public boolean doAppLogin(@NonNull Activity activity, SPWalletInterface.SPIAppLoginResultNotify spiAppLoginResultNotify) {
                // Login is reported as succeeded at once and no screen is shown, so the SDK
                // depends on the account Global already holds.
                spiAppLoginResultNotify.loginSucceed();
                return true;
            }

            @Override
            public String getAppUserToken() {
                // The account sid is given to the SDK as the user token, and the account uid as
                // the user id.
                return Global.getAppManager().getAccount().getAccountSid();
            }

            @Override
            public String getAppUserId() {
                return Global.getAppManager().getAccount().getAccountUid();
            }

            @Override
            public Object getAppExtraProperty(@NonNull String key) {
                // Only the key "extra_lianxin_token" gives a value, a newly generated message
                // token on each call; any other key returns null.
                return "extra_lianxin_token".equals(key) ? Global.getAppManager().getEncrypt().generateMessageToken() : null;
            }
        });
        // SDK logging is on for non-release builds and off for release builds.
        SPWalletApi.setLogcat(!APP_CONFIG.getIS_RELEASE());

        SPWalletApi.injectJaltabexAppService(new SPWalletInterface.SPIJaltabexAppService() {
            @Override
            public String getMapProvider() {
                // Returns null, so no map provider is named to the SDK.
                return null;
            }
            @Override
            public boolean startBrowser(Context context, String url) {
                // The context is cast to Activity, so a non-Activity context throws
                // ClassCastException here; 8001 is passed as the request code.
                ScannerActivity.startBrowser((Activity) context, url,
                        8001);
                return true;
            }

            @Override
            public void dispatchWebMessage(Message message) {

            }

            @Override
            public Object getJaltabexExtraProperty(String s) {
                // Same rule as getAppExtraProperty: a new message token for "extra_lianxin_token",
                // null for anything else.
                return "extra_lianxin_token".equals(s) ? Global.getAppManager().getEncrypt().generateMessageToken() : null;
            }

            @Override
            public boolean isChildModeEnable() {
                // Child mode is always reported off, and the user agreement always on.
                return false;
            }

            @Override
            public boolean isUserAgreementEnable() {
                return true;
            }

            @Override
            public boolean isTaiChiEnable(String key) {
                // Each key is looked up again in Global's taichi store on every call; nothing is
                // cached.
                return Global.getAppManager().getTaichi().getBoolean(key);
            }
        });

        SPWalletApi.injectAppInfoProvider(new SPWalletInterface.SPIAppInfoProvider() {
            @Override
            public String getLongitude() {
                // When nothing is cached, a location is fetched with Long.MAX_VALUE as the
                // argument and stored in the static field; if the fetch gives null, this returns
                // null and the next call fetches again.
                if (getLocation() == null) {
                    setLocation(LocationManager2.getInstance().getLocation(Long.MAX_VALUE));
                }
                return getLocation() == null ? null : String.valueOf(getLocation().getLongitude());
            }

            @Override
            public String getLatitude() {
                if (getLocation() == null) {
                    setLocation(LocationManager2.getInstance().getLocation(Long.MAX_VALUE));
                }
                // Same fetch as getLongitude; both read one shared cached location, so whichever
                // runs first fills it for the other.
                return getLocation() == null ? null : String.valueOf(getLocation().getLatitude());
            }

            @Override
            public String getChannelId() {
                return "LX";
            }

            @Override
            public String getMacAddress() {
                return Global.getAppManager().getDeviceInfo().getMacAdr();
            }

            @Override
            public String getIMEI() {
                return Global.getAppManager().getDeviceInfo().getImei();
            }

            @Override
            public String getIMSI() {
                return Global.getAppManager().getDeviceInfo().getImsi();
            }

            @Override
            public String getAndroidId() {
                return Global.getAppManager().getDeviceInfo().getAndroidId();
            }

            @Override
            public String getDhid() {
                return Global.getAppManager().getDeviceInfo().getDeviceId();
            }

            @Override
            public String getOneId() {
                return "";
            }
        });
    }

    /**
     * Public, static and shared. setLocation or either coordinate getter may write it, and it is
     * never cleared here, so a stale fix stays until someone replaces it.
     */
    public static LocationEx location;

    public static LocationEx getLocation() {
        return location;
    }

    public static void setLocation(LocationEx location) {
        WalletHelper.location = location;
    }

    /**
     * startBill and startRemain both cast the context to Activity and throw ClassCastException for
     * any other context.
     */
    public static void startBill(Context context) {
        //跳转官方账单流水
        SPWalletApi.startBill((Activity) context);
    }

    public static void startRemain(Context context) {
        //跳转官方余额查询
        SPWalletApi.startRemain((Activity) context);
    }

    public static void openWebview(Context context) {
        // Builds the app's browser intent for the URL from AiIntimacyUrlProvider, passing false as
        // the second argument, and starts it from the given context.
        Intent intent = Global.getAppManager().getWebview().getBrowserIntent(AiIntimacyUrlProvider.getUrl(), false);
        context.startActivity(intent);
    }

    /**
     * Copies the order fields into a PreOrderRespone, sends it as JSON to the SDK with key and
     * value passed unchanged, and handles the result in the callback below.
     */
    public static void payRedPacket(final Context context, RedPacketOrderVo redPacketOrderVo, String nonmaliOrderId, String key, String value, String bizCode) {
        try {
            PreOrderRespone preOrderRespone = new PreOrderRespone();
            preOrderRespone.setAppId(redPacketOrderVo.appId);
            preOrderRespone.setMchId(redPacketOrderVo.mchId);
            preOrderRespone.setNonceStr(redPacketOrderVo.nonceStr);
            preOrderRespone.setPrepayId(redPacketOrderVo.prepayId);
            preOrderRespone.setSignType(redPacketOrderVo.zalteDexSignType);
            preOrderRespone.setTimestamp(redPacketOrderVo.timestamp);
            preOrderRespone.setSign(redPacketOrderVo.sign);
            preOrderRespone.setSignType(redPacketOrderVo.signType);
            preOrderRespone.setTradeType(redPacketOrderVo.tradeType);
            // The return scheme and the red-packet flag are fixed for every payment made here.
            preOrderRespone.setScheme("lx://open/payResult");
            preOrderRespone.setIsRedpacket("true");
            preOrderRespone.setBizCode(bizCode);
            Gson gson = new Gson();
            // Gson serialises the pre-order's fields; true is passed to the SDK as the third
            // argument, as given.
            SPWalletApi.startPay((Activity) context, gson.toJson(preOrderRespone).toString(), true, key, value, new SPWalletInterface.SPIGenericResultCallback() {

                @Override
                public void onResponse(int code, String message, Map<String, Object> map) {
                    //操作结束后回调
                    String outTradeNo = "";
                    String paymentStatusCode = "";
                    String paymentStatusDesc = "";

                    if (null != map && map.size() > 0) {
                        if (null != map.get("ResposeCode")) {
                            paymentStatusCode = map.get("ResposeCode").toString();
                        }
                        if (null != map.get("ResposeMessage")) {
                            paymentStatusDesc = map.get("ResposeMessage").toString();
                        }
                        if (null != map.get("orderId")) {
                            outTradeNo = map.get("orderId").toString();
                        }
                    }
                    // The result screen opens on every callback, whatever the code, with the SDK's
                    // code and message as retcode and retmsg.
                    Intent wgIntent = new Intent();
                    wgIntent.putExtra("paymentStatusCode", paymentStatusCode);
                    wgIntent.putExtra("paymentStatusDesc", paymentStatusDesc);
                    wgIntent.putExtra("outTradeNo", outTradeNo);
                    wgIntent.putExtra("retcode", code);
                    wgIntent.putExtra("retmsg", message);
                    wgIntent.putExtra("fromLxH5", false);
                    wgIntent.putExtra("what", "");
                    wgIntent.setClass(context, RedPacketPayResultActivity.class);
                    context.startActivity(wgIntent);
                    // The same three values go to analytics, with type and page_name fixed and a
                    // count of 1.
                    Map<String, String> my2qMap = new HashMap<>();
                    my2qMap.put("ResposeCode", paymentStatusCode);
                    my2qMap.put("ResposeMessage", paymentStatusDesc);
                    my2qMap.put("orderId", outTradeNo);
                    my2qMap.put("type", "支付");
                    my2qMap.put("page_name", "SPWalletUtils:317");
                    SPAnalyUtils.addEvent(context, "payResult", my2qMap, 1);
                    Logger2.log("devtag", "code=" + code + "message=" + message);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface Marker2 {
    }

    public static void startWalletHome(Context context) {
        // Casts the context to Activity and opens the wallet home for a result with request code
        // 0.
        SPWalletApi.startWalletHomeForResult((Activity) context, 0);
    }

    /** Opens the wallet home page; the same as startWalletHome. */
    public static void startWallet(Context context) {
        startWalletHome(context);
    }

    /**
     * Opens the wallet home exactly as startWalletHome does.
     */
    public static void startWalletHomeWithValues(Context context, ContentValues values) {
        startWalletHome(context);
    }


}
