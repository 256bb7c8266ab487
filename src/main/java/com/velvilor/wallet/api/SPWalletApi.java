package com.velvilor.wallet.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velvilor.core.appertizers.SPError;
import com.velvilor.core.appertizers.SPLog;
import com.velvilor.core.other.SPContextProvider;
import com.velvilor.wallet.auth.manager.SPAuthManager;
import com.velvilor.wallet.auth.manager.SPAuthReceiver;
import com.velvilor.wallet.auth.manager.SPWalletTaskManager;
import com.velvilor.wallet.bizbase.config.SPWalletConfig;
import com.velvilor.wallet.bizbase.helper.SPWalletInitHelper;
import com.velvilor.wallet.bizbase.moduleservices.SPModuleServiceManager;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIAuthService;
import com.velvilor.wallet.bizbase.other.SPHostAppInfoHelper;
import com.velvilor.wallet.bizbase.other.SPHostAppServiceProxy;
import com.velvilor.wallet.home.activity.SPRemainActivity;
import com.velvilor.wallet.home.homepage.ui.SPHomeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The wallet's entry points for the host app.
 *
 * Flows whose pages are not part of this build (pay cashier, bind card, identity and face checks,
 * bill) answer their callback with {@link #CODE_UNAVAILABLE} and open nothing; a payment
 * never completes here.
 */
public class SPWalletApi {
    /** Result code of a flow that cannot run in this build. */
    public static final int CODE_UNAVAILABLE = -2;

    public static void initWallet(Context context, SPWalletParamLX param,
                                  SPWalletInterface.SPIAppAuthCallback authCallback) {
        SPContextProvider.getInstance().attachContext(context.getApplicationContext());
        SPHostAppInfoHelper.init(param);
        SPWalletConfig.setEnvironment(param == null ? SPWalletConfig.ENV_PRODUCTION : param.environment);
        SPModuleServiceManager.getInstance().setAuthService(new SPAuthManager(authCallback));
        SPWalletTaskManager.getInstance().initialize();
        // The session-expired notice that the wallet's requests broadcast (ACTION_TOKEN_INVALID)
        // goes to SPAuthReceiver; registered once a process.
        if (!SPWalletInitHelper.sWalletIsInitialized) {
            LocalBroadcastManager.getInstance(context.getApplicationContext())
                    .registerReceiver(new SPAuthReceiver(), new IntentFilter("ACTION_TOKEN_INVALID"));
        }
        SPWalletInitHelper.sWalletIsInitialized = true;
    }

    public static void setLogcat(boolean enabled) {
        SPLog.setDebugEnabled(enabled);
    }

    public static void injectAppInfoProvider(SPWalletInterface.SPIAppInfoProvider provider) {
        SPHostAppServiceProxy.getInstance().setAppInfoProvider(provider);
    }

    public static void injectJaltabexAppService(SPWalletInterface.SPIJaltabexAppService service) {
        SPHostAppServiceProxy.getInstance().setJaltabexAppService(service);
    }

    public static void logoutWallet() {
        SPIAuthService authService = SPModuleServiceManager.getInstance().getAuthService();
        if (authService != null) {
            authService.logout();
        }
    }

    public static void finishAllWalletPages() {
        SPWalletTaskManager.getInstance().finishAllWalletActivities();
    }

    public static void startWalletHomeForResult(Activity activity, int requestCode) {
        if (!SPWalletInitHelper.preCheckWalletBeforeEnter()) {
            return;
        }
        activity.startActivityForResult(new Intent(activity, SPHomeActivity.class), requestCode);
    }

    /**
     * Pays a wallet order. The cashier is not part of this build, so the order ends unpaid: the
     * callback gets CODE_UNAVAILABLE with ResposeCode "FAIL".
     */
    public static void startPay(Activity activity, String orderInfo, boolean isOuter, String extKey,
                                String extValue, SPWalletInterface.SPIGenericResultCallback callback) {
        SPLog.w("PAY", "wallet cashier not available, order not paid");
        Map<String, Object> result = new HashMap<>();
        result.put("ResposeCode", "FAIL");
        result.put("ResposeMessage", "钱包支付暂不可用");
        unavailable(callback, "钱包支付暂不可用", result);
    }

    public static void startBindCard(Activity activity, SPBindCardParam param,
                                     SPWalletInterface.SPIGenericResultCallback callback) {
        unavailable(callback, "绑卡暂不可用", null);
    }

    public static void startIdentityCheck(Activity activity, String scene,
                                          SPWalletInterface.SPIGenericResultCallback callback) {
        unavailable(callback, "实名认证暂不可用", null);
    }

    public static void liveIdentify(Activity activity, String ticket,
                                    SPWalletInterface.SPIGenericResultCallback callback) {
        unavailable(callback, "人脸识别暂不可用", null);
    }

    public static void startBill(Activity activity) {
        SPLog.w("WALLET", "bill page not available");
    }

    public static void startRemain(Activity activity) {
        if (SPWalletInitHelper.preCheckWalletBeforeEnter()) {
            activity.startActivity(new Intent(activity, SPRemainActivity.class));
        }
    }

    /**
     * Wallet queries by number; the queries the host may ask for are not part of this build, so
     * every one fails with CODE_UNAVAILABLE.
     */
    public static <T> void queryServiceAsync(int type, Map<String, String> params,
                                             SPWalletInterface.SPIQueryServiceCallback<T> callback) {
        if (callback == null) {
            return;
        }
        callback.onQueryStart();
        callback.onQueryFail(new SPError(String.valueOf(CODE_UNAVAILABLE), "wallet query " + type + " not available"));
    }

    private static void unavailable(SPWalletInterface.SPIGenericResultCallback callback, String message,
                                    Map<String, Object> result) {
        if (callback != null) {
            callback.onResponse(CODE_UNAVAILABLE, message, result);
        }
    }
}
