package com.zennora.business.potocol.sdk.ai;

public interface AiAgentListener {
    void onSuccess();

    void onFailed(String msg);

    void onAgentPageOpen();

    void onAgentPageClose();

    void onAdExposed();

    void onAdClick();
}
