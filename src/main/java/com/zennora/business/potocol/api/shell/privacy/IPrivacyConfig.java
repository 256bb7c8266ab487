package com.zennora.business.potocol.api.shell.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.wifi.ScanResult;

import java.util.List;

/**
 * What the host app allows the ad SDKs to read about the device and user, and the values it hands
 * over in place of reading them itself.
 */
public interface IPrivacyConfig {
    boolean canUseLocation();

    WfLocation getLocation();

    String getMapProvider();

    boolean canUseWriteExternal();

    boolean canUseWifiState();

    boolean canUsePhoneState();

    boolean canReadInstalledPackages();

    String getClientIp();

    String getSsID();

    String getBssID();

    List<ScanResult> getScanResult();

    int getCarrier();

    int getNetworkType();

    int getDeviceType();

    String getDeviceModel();

    int getGeoType();

    List<PackageInfo> getInstalledPackages();

    boolean canUseMacAddress();

    String getMac();

    String getImei1();

    String getImei2();

    String getImei();

    String getOaid();

    String getAndroidId();

    List<ResolveInfo> queryIntentActivities(Context context, Intent intent, int flags);

    boolean isPersonalAdOpen();
}
