/*
 * Starts the GDT SDK once and pushes the host's privacy and data-collection switches into the
 * SDK's GlobalSetting. init reads an optional IPrivacyConfig from the params' ext map, applies the
 * personal-ad and privacy switches, and then initialises without starting and starts
 * asynchronously. initialized turns true only in the start success callback. The switch values
 * come from AdConfigStatic, and init applies them again at the end of every call, including calls
 * made after startup.
 */
package com.zennora.business.component.gdt;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.zennora.business.potocol.api.core.SdkInitListener;
import com.zennora.business.potocol.api.shell.IAdManager;
import com.zennora.business.potocol.api.shell.privacy.IPrivacyConfig;
import com.zennora.business.potocol.sdk.ISdkParams;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;

import java.util.HashMap;
import java.util.Map;

public class GdtInitHelper implements IAdManager {

    /**
     * Set only by the start success callback. It therefore stays false while a start is in flight
     * or after a failed start, and a later init call goes through the start path again.
     */
    public boolean initialized;
    public IPrivacyConfig privacyConfig;

    public final boolean isPersonalAdAllowed() {
        if (privacyConfig != null) {
            return privacyConfig.isPersonalAdOpen();
        }
        // With no privacy config, personal ads default to allowed.
        return true;
    }

    public final void applyPrivacyParams() {
        Map<String, Boolean> params = new HashMap<>();
        params.put("android_id", AdConfigStatic.isFunctionEnable("gdtAndroidIdEnable","1"));
        params.put("oaid", AdConfigStatic.isFunctionEnable("gdtOaidEnable","1"));
        params.put("device_id", AdConfigStatic.isFunctionEnable("gdtDeviceIdEnable","1"));
        // ssid and bssid share the gdtSsidEnable switch, and both IP address keys below share
        // gdtIpAddressEnable.
        params.put("ssid", AdConfigStatic.isFunctionEnable("gdtSsidEnable","1"));
        params.put("bssid", AdConfigStatic.isFunctionEnable("gdtSsidEnable","1"));
        params.put("netop", AdConfigStatic.isFunctionEnable("gdtNetOpEnable","1"));
        params.put("cell_id", AdConfigStatic.isFunctionEnable("gdtCellIdEnable","1"));
        params.put("mac_address", AdConfigStatic.isFunctionEnable("gdtMacAddressEnable","1"));

        params.put("mipaddr", AdConfigStatic.isFunctionEnable("gdtIpAddressEnable","0"));
        params.put("wipaddr", AdConfigStatic.isFunctionEnable("gdtIpAddressEnable","0"));


        // These puts replace the earlier device_id and mac_address values. Both keys therefore
        // follow accessIdentifierGdtEnable, which also drives setAgreeReadDeviceId below.
        params.put("device_id", AdConfigStatic.accessIdentifierGdtEnable());
        params.put("mac_address", AdConfigStatic.accessIdentifierGdtEnable());

        GlobalSetting.setAgreeReadPrivacyInfo(params);
        if (AdLogUtils.check()) {
            AdLogUtils.log("WkGDTAdManager get params:" + params);
        }
        boolean appListEnable = AdConfigStatic.appListGdtEnable();
        if (AdLogUtils.check()) {
            AdLogUtils.log("WkGDTAdManager isAppListOnlineOpen:" + appListEnable);
        }
        //是否待你收集安装应用列表 true 收集 false不收集
        GlobalSetting.setEnableCollectAppInstallStatus(appListEnable);

        GlobalSetting.setAgreeReadDeviceId(AdConfigStatic.accessIdentifierGdtEnable());
    }

    @Override
    public synchronized void init(Context context, ISdkParams sdkParam, final SdkInitListener listener) {
        if (!initialized) {
            AdLogUtils.log("");
            // The privacy config is looked up under the interface's fully qualified name. A value
            // of any other type leaves privacyConfig as it was.
            Object privacyConfigObj = sdkParam.getExt().get("com.zennora.business.potocol.api.shell.privacy.IPrivacyConfig");
            if (privacyConfigObj instanceof IPrivacyConfig) {
                privacyConfig = (IPrivacyConfig) privacyConfigObj;
            }
            // The switches are applied before initWithoutStart and start, and again after the
            // if/else below.
            togglePersonalAdSwitch();
            applyPrivacyParams();
            GDTAdSdk.initWithoutStart(context, sdkParam.getAppId());
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartSuccess() {
                    AdLogUtils.log("WkGDTAdManager gdt onStartSuccess " + listener);
                    initialized = true;
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onStartFailed(Exception e) {
                    AdLogUtils.log("WkGDTAdManager gdt onStartFailed " + listener);
                    if (listener != null) {
                        // A failure is reported with code 0 and the exception message, and
                        // initialized stays false.
                        listener.onFailed(0, "init failed " + e.getMessage());
                    }
                }
            });

        } else {
            // When the SDK has already started, the listener is told of success at once.
            AdLogUtils.log("WkGDTAdManager gdt init success");
            if (listener != null) {
                listener.onSuccess();
            }
        }
        // Runs on every init call after the start request, so later calls refresh the SDK switches
        // from the current config.
        togglePersonalAdSwitch();
        applyPrivacyParams();
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void togglePersonalAdSwitch() {
        // Personal-ad consent goes to setAgreePrivacyStrategy. The hieib entry of the
        // conversion-optimisation map follows gdtActiveEnable.
        boolean isPrivate = isPersonalAdAllowed();
        GlobalSetting.setAgreePrivacyStrategy(isPrivate);

        Map<String, Boolean> params = new HashMap<>();
        boolean gdtActiveEnable = AdConfigStatic.gdtActiveEnable();
        if (AdLogUtils.check()) {
            AdLogUtils.log("WkGDTAdManager get gdtActive:" + gdtActiveEnable);
        }
        params.put("hieib", gdtActiveEnable);
        GlobalSetting.setConvOptimizeInfo(params);
    }
}
