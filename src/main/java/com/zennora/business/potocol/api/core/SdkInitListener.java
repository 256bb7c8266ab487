package com.zennora.business.potocol.api.core;

/**
 * Result of initialising one ad network.
 */
public interface SdkInitListener {
    void onSuccess();

    void onFailed(int code, String msg);
}
