package com.velvilor.wallet.auth.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velvilor.core.appertizers.SPError;
import com.velvilor.core.appertizers.SPLog;
import com.velvilor.core.other.SPContextProvider;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.auth.net.request.SPThirdLoginReq;
import com.velvilor.wallet.auth.net.response.SPThirdLoginResp;
import com.velvilor.wallet.bizbase.helper.SPQueryServiceHelper;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIAuthCallback;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIAuthService;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIUser;

/**
 * The wallet's auth service: a login asks the host app to log in, then logs the wallet in with the
 * host user's id and token (third-party login). The user lives in memory until logout.
 */
public class SPAuthManager implements SPIAuthService {
    private final SPWalletInterface.SPIAppAuthCallback mHostAuth;
    private volatile SPIUser mUser;
    private volatile boolean mInThirdLogin;
    private SPIAuthCallback mPendingCallback;

    public SPAuthManager(SPWalletInterface.SPIAppAuthCallback hostAuth) {
        mHostAuth = hostAuth;
    }

    @Override
    public void doAppLogin(Activity activity, SPIAuthCallback callback) {
        mPendingCallback = callback;
        if (callback != null) {
            callback.onAuthStart();
        }
        if (mHostAuth == null) {
            notifyFail(new SPError("AUTH_NO_HOST", "host app gave no login"));
            return;
        }
        mInThirdLogin = true;
        boolean taken = mHostAuth.doAppLogin(activity, new SPWalletInterface.SPIAppLoginResultNotify() {
            @Override
            public void loginSucceed() {
                thirdLogin();
            }
        });
        if (!taken) {
            mInThirdLogin = false;
            notifyFail(new SPError("AUTH_HOST_DECLINED", "host app declined the login"));
        }
    }

    private void thirdLogin() {
        final String uhid = mHostAuth.getAppUserId();
        final String outToken = mHostAuth.getAppUserToken();
        if (TextUtils.isEmpty(uhid) || TextUtils.isEmpty(outToken)) {
            mInThirdLogin = false;
            notifyFail(new SPError("AUTH_NO_TOKEN", "host app holds no user"));
            return;
        }
        SPThirdLoginReq req = new SPThirdLoginReq.Builder().uhid(uhid).outToken(outToken).build();
        SPQueryServiceHelper.queryServiceAsync(req, new SPWalletInterface.SPIQueryServiceCallback<SPThirdLoginResp>() {
            @Override
            public void onQueryStart() {
            }

            @Override
            public void onQuerySuccess(SPThirdLoginResp response) {
                mInThirdLogin = false;
                String memberId = response.resultObject == null ? null : response.resultObject.memberId;
                String token = response.resultObject != null && !TextUtils.isEmpty(response.resultObject.outToken)
                        ? response.resultObject.outToken : outToken;
                SPIUser user = new SPUser(token, uhid, memberId);
                mUser = user;
                // Open wallet pages (the home) reload the user for whichever login ended.
                LocalBroadcastManager.getInstance(SPContextProvider.getInstance().getApplication())
                        .sendBroadcast(new Intent("BROADCAST_WALLET_LOGIN_SUCCEED"));
                SPIAuthCallback callback = mPendingCallback;
                mPendingCallback = null;
                if (callback != null) {
                    callback.onAuthSucceed(user);
                }
            }

            @Override
            public void onQueryFail(SPError error) {
                mInThirdLogin = false;
                SPLog.w("AUTH", "third login failed: " + (error == null ? "" : error.getCode()));
                notifyFail(error);
            }
        });
    }

    private void notifyFail(SPError error) {
        SPIAuthCallback callback = mPendingCallback;
        mPendingCallback = null;
        if (callback != null) {
            callback.onAuthFail(error);
        }
    }

    @Override
    public boolean isLogin() {
        return mUser != null;
    }

    @Override
    public boolean isInThirdLoginProgress() {
        return mInThirdLogin;
    }

    @Override
    public boolean isAppContainValidAuthInfo() {
        return mHostAuth != null && !TextUtils.isEmpty(mHostAuth.getAppUserId())
                && !TextUtils.isEmpty(mHostAuth.getAppUserToken());
    }

    @Override
    public SPIUser getUserInfo() {
        return mUser;
    }

    @Override
    public void clearWalletAuthCallback() {
        mPendingCallback = null;
    }

    @Override
    public void logout() {
        mUser = null;
    }
}
