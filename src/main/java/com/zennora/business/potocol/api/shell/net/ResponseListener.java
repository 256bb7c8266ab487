package com.zennora.business.potocol.api.shell.net;

public interface ResponseListener {
    void onSuccess(String response);

    void onSuccess(byte[] bytes);

    void onFailed(String reason);
}
