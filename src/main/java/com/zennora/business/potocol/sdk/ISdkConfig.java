package com.zennora.business.potocol.sdk;

import com.zennora.business.potocol.api.shell.config.IUnityConfig;

/**
 * The config the core is started with: the host's IAdConfig plus the versions of the aggregation
 * and of each network SDK, and when the config was made.
 */
public interface ISdkConfig extends IAdConfig {
    String getUnionSdkVersionName();

    long getUnionSdkVersionCode();

    String getCsjSdkVersion();

    String getGdtSdkVersion();

    String getBdSdkVersion();

    String getKsSdkVersion();

    IUnityConfig getUnityConfig();

    long getTimestamp();
}
