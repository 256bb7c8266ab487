/*
 * A lazily created singleton that acts as the ISdkManager for the ads SDK. It owns a load manager
 * and a BdAdManager2 instance, which does the SDK initialization and reports whether
 * initialization has finished. Initialization first sets the SDK's device ID permission flag, but
 * only when READ_PHONE_STATE has been granted, and then always delegates. launcherAdAgent checks
 * its arguments and reports missing ones to an optional listener.
 */
package com.zennora.business.component.bd;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.zennora.business.component.bd.loader.BdLoadManager;
import com.zennora.business.potocol.api.core.ISdkAdLoader;
import com.zennora.business.potocol.api.core.SdkInitListener;
import com.zennora.business.potocol.api.shell.ISdkManager;
import com.zennora.business.potocol.sdk.ISdkParams;
import com.zennora.business.potocol.sdk.ai.AiAgentListener;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;

public class BdAdManager implements ISdkManager {
    public static final String TAG = "BdAdManager";

    /**
     * Volatile so that a thread seeing the non-null reference sees a fully constructed instance
     * under the double-checked locking in get().
     */
    public static volatile BdAdManager mInstance;
    public final BdLoadManager mLoadManager;
    public final BdAdManager2 mAdManager;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static BdAdManager get() {
        if (mInstance == null) {
            synchronized (BdAdManager.class) {
                if (mInstance == null) {
                    mInstance = new BdAdManager();
                }
            }
        }
        return mInstance;
    }

    public BdAdManager() {
        mLoadManager = new BdLoadManager();
        mAdManager = new BdAdManager2();
    }

    @Override
    public void init(Context context, ISdkParams sdkParams) {
        // Initializes without an init listener.
        init(context, sdkParams, null);
    }

    @Override
    public boolean isInit() {
        return mAdManager.isInitialized();
    }

    @Override
    public ISdkAdLoader getLoadManager() {
        // Each call returns a new loader, separate from the mLoadManager field.
        return new BdLoadManager();
    }

    @Override
    public String getSdkVersion() {
        return AdSettings.getSDKVersion();
    }

    @Override
    public void init(Context context, ISdkParams sdkParams, SdkInitListener sdkInitListener) {

        // The log message defaults to the false form and switches to the true form only when the
        // permission branch runs.
        String strPermission = "BdAdManager setPermission  method false";
        int applyReadPhoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        // When the permission is denied, the SDK setter is not called; when it is granted, the
        // value passed comes from AdConfigStatic's configuration.
        if (applyReadPhoneState == PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionReadDeviceID(AdConfigStatic.accessIdentifierBdEnable());
            strPermission = "BdAdManager setPermission  method true";
        }
        AdLogUtils.log(strPermission);
        // Initialization is delegated whether or not the permission was granted.
        mAdManager.init(context, sdkParams, sdkInitListener);
    }

    public void launcherAdAgent(Context context, String desIconHintMessage, String installBtnHintMessage,
                                String installCountdownHintMessage, String guideConfirmBtnHintMessage,
                                String guideHintMessage, String guideInstallHintMessage, String animateActivityName,
                                final AiAgentListener aiAgentListener) {
        // A null context reports "context is empty", and any null or empty string argument reports
        // "params lost"; both checks return early and need no listener.
        try {
            //Context
            if (context == null) {
                if(aiAgentListener != null) {
                    aiAgentListener.onFailed("context is empty");
                }
                return;
            }
            //String
            if (TextUtils.isEmpty(desIconHintMessage) || TextUtils.isEmpty(installBtnHintMessage) ||
                    TextUtils.isEmpty(installCountdownHintMessage) || TextUtils.isEmpty(guideConfirmBtnHintMessage) ||
                    TextUtils.isEmpty(guideHintMessage) || TextUtils.isEmpty(guideInstallHintMessage) ||
                    TextUtils.isEmpty(animateActivityName)) {
                if(aiAgentListener != null) {
                    aiAgentListener.onFailed("params lost");
                }
                return;
            }
        } catch (Throwable throwable) {
            // Throwables are only logged, and the listener is not notified.
            AdLogUtils.log(TAG + " launcherAdAgent " + " Throwable:" + throwable.getMessage());
        }
    }

}
