package com.zennora.business.potocol.api.core;

public interface IPreloadNotifyManager {
    void addPreloadExpressType(String adSenseId, int sdkType);

    void notifyPreload(String scene);
}
