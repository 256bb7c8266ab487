package com.velvilor.wallet.api;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.velvilor.core.appertizers.SPError;

import java.util.Map;

/**
 * Callback and provider interfaces between the wallet and its host app.
 */
public interface SPWalletInterface {

    /**
     * Result of a wallet flow (pay, bind card, identity check). code 0 means the flow completed;
     * map carries the flow's extra fields, and may be null.
     */
    interface SPIGenericResultCallback {
        void onResponse(int code, String message, Map<String, Object> map);
    }

    /**
     * Progress of a wallet query: onQueryStart before the request, then exactly one of
     * onQuerySuccess or onQueryFail.
     */
    interface SPIQueryServiceCallback<T> {
        void onQueryStart();

        void onQuerySuccess(T response);

        void onQueryFail(SPError error);
    }

    /**
     * Told by the host app once its own login finished.
     */
    interface SPIAppLoginResultNotify {
        void loginSucceed();
    }

    /**
     * The host app's account, asked by the wallet when it needs a login.
     */
    interface SPIAppAuthCallback {
        /**
         * @return true when the host app took the login request and will answer through notify
         */
        boolean doAppLogin(Activity activity, SPIAppLoginResultNotify notify);

        String getAppUserToken();

        String getAppUserId();

        Object getAppExtraProperty(String key);
    }

    /**
     * Device and location facts the host app hands to the wallet.
     */
    interface SPIAppInfoProvider {
        String getAndroidId();

        String getChannelId();

        String getDhid();

        String getIMEI();

        String getIMSI();

        String getLatitude();

        String getLongitude();

        String getMacAddress();

        String getOneId();
    }

    /**
     * Host app services the wallet calls into.
     */
    interface SPIJaltabexAppService {
        boolean startBrowser(Context context, String url);

        boolean isChildModeEnable();

        boolean isUserAgreementEnable();

        boolean isTaiChiEnable(String key);

        void dispatchWebMessage(Message message);

        Object getJaltabexExtraProperty(String key);

        String getMapProvider();
    }
}
