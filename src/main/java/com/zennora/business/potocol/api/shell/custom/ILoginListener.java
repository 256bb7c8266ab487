package com.zennora.business.potocol.api.shell.custom;

public interface ILoginListener {
    void onLoginSuccess(String loginUid);

    void onLoginFail();
}
