package com.zennora.business.potocol.sdk;

import com.zennora.business.potocol.api.shell.custom.IMiniProgramLauncher;

import java.util.HashMap;

public interface ISdkParams extends ISdkInitParams {
    /**
     * 获取微信api版本号
     *
     * @return 微信api版本号
     */
    String getWxApiVer();

    /**
     * 获取微信APPID
     *
     * @return 微信APPID
     */
    String getWxAppId();

    /**
     * 获取微信OpenSDK版本
     *
     * @return 微信OpenSDK版本
     */
    int getWxOpensdkVer();

    /**
     * 获取多方产品的渠道号
     *
     * @return 多方产品的渠道号
     */
    String getChannelId();

    /**
     * 获取小程序启动器
     */
    IMiniProgramLauncher getMiniProgramLauncher();

    /**
     * sdk is fission media
     */
    boolean isFissionMedia();

    /**
     * sdk is debug mode
     */
    boolean isDebug();

    /**
     * Returns a new empty map on each call unless overridden, so entries put into it are lost.
     */
    default HashMap<String, Object> getExt() {
        return new HashMap<>();
    }
}
