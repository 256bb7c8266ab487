package com.zennora.business.potocol.sdk;

/**
 * The ids one ad network is initialised with; sdkType is the network's code ("1" CSJ, "2" Wifi
 * Adx, "5" GDT, "7" Baidu).
 */
public interface ISdkInitParams {
    String getSdkType();

    String getAppId();

    String getMediaId();

    String getToken();
}
