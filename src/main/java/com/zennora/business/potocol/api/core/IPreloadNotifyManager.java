package com.zennora.business.potocol.api.core;

public interface IPreloadNotifyManager {
    String KEY = "com.zennora.business.potocol.api.core.IPreloadNotifyManager";

    void addPreloadExpressType(String adSenseId, int sdkType);

    void notifyPreload(String scene);
}
