package com.zennora.business.potocol.api.shell.custom;

/**
 * Opens WeChat mini programs and business views for ads that link into WeChat; the host app does
 * the opening.
 */
public interface IMiniProgramLauncher {
    void onLaunchMiniProgram(String userName, String path, String extData);

    void onLaunchWxOpenBusinessView(String businessType, String extInfo);
}
