/*
 * Sets up the ad SDK from app parameters and applies privacy switches. init checks its input,
 * takes an optional IPrivacyConfig from the ext map, and calls initSdk to build and start the SDK
 * config. It then sets the initialized flag and reports to the listener. Whether initSdk succeeded
 * or threw, it finishes with togglePersonalAdSwitch, so the personal-ad and app-list permissions
 * follow the privacy config and static config flags.
 */
package com.zennora.business.component.bd;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.AppActivity;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.zennora.business.potocol.api.core.SdkInitListener;
import com.zennora.business.potocol.api.shell.IAdManager;
import com.zennora.business.potocol.api.shell.privacy.IPrivacyConfig;
import com.zennora.business.potocol.sdk.ISdkParams;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;

public class BdAdManager2 implements IAdManager {

    public IPrivacyConfig privacyConfig;
    public boolean initialized = false;

    @Override
    public void init(Context context, ISdkParams params, SdkInitListener listener) {
        // Bad input returns before anything is stored: the listener gets code -1 and
        // togglePersonalAdSwitch is not reached.
        if (params == null || context == null || TextUtils.isEmpty(params.getAppId())) {
            if (listener != null) {
                listener.onFailed(-1, "params error");
            }
            return;
        }
        // Without a listener an already initialized SDK is set up again
        if (initialized && listener != null) {
            listener.onSuccess();
            return;
        }
        // The privacy config is looked up by the interface's full class name. A missing or
        // wrong-typed value leaves any earlier privacyConfig in place.
        Object privacyObj = params.getExt().get("com.zennora.business.potocol.api.shell.privacy.IPrivacyConfig");
        if(privacyObj instanceof  IPrivacyConfig){
            privacyConfig = (IPrivacyConfig) privacyObj;
        }
        try{
            initSdk(context,params);
            // The flag is set only when initSdk returns normally. A throw reports code 1 with the
            // throwable's message and does not set it.
            initialized = true;
            if(listener!= null){
                listener.onSuccess();
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
            if(listener!=null){
                listener.onFailed(1,throwable.getMessage());
            }
        }
        togglePersonalAdSwitch();
    }

    public final void initSdk(Context context,ISdkParams sdkParams){
        // One boolean from AdConfigStatic, turned into the string true or false, feeds both extra
        // params below.
        String bdActiveValue = String.valueOf(AdConfigStatic.bdActiveEnable());
        BDAdConfig.Builder builder = new BDAdConfig.Builder()
                .setAppsid(sdkParams.getAppId())
                .setDebug(sdkParams.isDebug())
                .setSplashLog(sdkParams.isDebug())

                .putExtraParam("pk_change_rc", bdActiveValue)
                .putExtraParam("mi_market_rc", bdActiveValue)

                .setDialogParams(new BDDialogParams.Builder()
                        .setDlDialogType(0)
                        .setDlDialogAnimStyle(0)
                        .build());

        builder.setWXAppid(sdkParams.getWxAppId());

        BDAdConfig config = builder.build(context);

        // Anything thrown while building or starting the config reaches the catch in init.
        config.init();

        AppActivity.canLpShowWhenLocked(true);
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void togglePersonalAdSwitch() {
        // Personal ads stay unrestricted when no privacy config is set. Otherwise the limit is the
        // inverse of isPersonalAdOpen, so an open switch gives false.
        boolean limitPersonalAds = false;
        if (privacyConfig != null) {
            limitPersonalAds = !privacyConfig.isPersonalAdOpen();
        }
        MobadsPermissionSettings.setLimitPersonalAds(limitPersonalAds);
        boolean appList = AdConfigStatic.appListBDEnable();
        if (AdLogUtils.check()) {
            AdLogUtils.log("WkBdAdManager isAppListOnlineOpen:" + appList);
        }
        MobadsPermissionSettings.setPermissionAppList(appList);
    }
}
