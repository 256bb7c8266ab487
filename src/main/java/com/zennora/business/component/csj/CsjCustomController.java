/*
 * Answers the ad SDK's privacy questions. Location, device ids and write permission come from the
 * privacy config given at construction, while the app-list, phone-state and Wi-Fi switches come
 * from AdConfigStatic. Without a config, location is refused, ids are empty strings and external
 * writes are allowed.
 */
package com.zennora.business.component.csj;

import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTLocation;
import com.zennora.business.potocol.api.shell.privacy.IPrivacyConfig;
import com.zennora.business.potocol.api.shell.privacy.WfLocation;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;

public class CsjCustomController extends TTCustomController {
    public IPrivacyConfig privacyConfig;

    public CsjCustomController(IPrivacyConfig privacyConfig) {
        this.privacyConfig = privacyConfig;
    }

    @Override
    public boolean isCanUseLocation() {
        if (privacyConfig != null) {
            return privacyConfig.canUseLocation();
        }


        //是否允许sdk主动使用地理位置信息
        return false;
    }

    @Override
    public TTLocation getTTLocation() {
        try {
            // A null config, a null location, or any exception from the config yields null, so the
            // SDK gets no location.
            if (privacyConfig != null && privacyConfig.getLocation() != null) {
                WfLocation location = privacyConfig.getLocation();
                return new TTLocation(location.getLatitude(), location.getLongitude());
            }
        } catch (Exception e) {
            //ignore
        }
        return null;
    }


    @Override
    public boolean alist() {
        // The returned value does not depend on the privacy config. The log line is written only
        // when AdLogUtils.check() returns true.
        boolean claim = AdConfigStatic.appListCsjEnable();
        if (AdLogUtils.check()) {
            AdLogUtils.log("WkTTCustomController isAppListOnlineOpen:" + claim);
        }
        return claim;
    }

    @Override
    public boolean isCanUsePhoneState() {
        return AdConfigStatic.accessIdentifierCsjEnable();
    }

    @Override
    public String getDevImei() {
        return privacyConfig != null ? privacyConfig.getImei() : "";
    }

    @Override
    public String getDevOaid() {
        return privacyConfig != null ? privacyConfig.getOaid() : "";
    }

    @Override
    public boolean isCanUseWriteExternal() {
        if (privacyConfig != null) {
            return privacyConfig.canUseWriteExternal();
        }
        return true;
    }


    @Override
    public boolean isCanUseWifiState() {
        // Wi-Fi state uses the same switch as phone state, so both open or close together.
        return AdConfigStatic.accessIdentifierCsjEnable();
    }


}
