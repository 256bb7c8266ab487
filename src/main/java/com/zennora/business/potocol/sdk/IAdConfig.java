package com.zennora.business.potocol.sdk;

import com.zennora.business.potocol.api.shell.config.IRemoteConfig;
import com.zennora.business.potocol.api.shell.custom.ICustomInfo;
import com.zennora.business.potocol.api.shell.custom.IEventReporter;
import com.zennora.business.potocol.api.shell.custom.IMiniProgramLauncher;
import com.zennora.business.potocol.api.shell.privacy.IPrivacyConfig;

import java.util.HashSet;
import java.util.List;

/**
 * Several getters share name and type with ISdkParams. A class implementing both answers each pair
 * with one method, so the values cannot differ. getSdkInitParams is a HashSet, so duplicate
 * entries depend on ISdkInitParams equality.
 */
public interface IAdConfig {
    /**
     * 获取媒体的pid
     * @return 媒体的pid
     */
    String getAppId();

    /**
     * 获取媒体的渠道号
     * @return 媒体的渠道号
     */
    String getChannelId();

    /**
     * 获取微信分享 AppId
     *
     * @return 微信分享AppId
     */
    String getWxAppId();

    /**
     * 获取微信api版本号
     *
     * @return 微信api版本号
     */
    String getWxApiVer();


    /**
     * 获取微信的OpenSdkVersion
     *
     * @return 微信OpenSdkVersion
     */
    int getWxOpensdkVer();

    /**
     * 获取广告场景参数的列表
     * @return 广告场景参数的列表
     */

    List<IAdSceneParams> getAdSceneParams();

    /**
     * 获取隐私相关配置
     * @return 隐私相关配置
     */
    IPrivacyConfig getPrivacyConfig();

    /**
     * 获取 SDK 初始化所需信息
     */
    HashSet<ISdkInitParams> getSdkInitParams();

    /**
     * 获取上报所需信息
     */
    IEventReporter getReporter();



    /**
     * 获取小程序启动器
     */
    IMiniProgramLauncher getMiniProgramLauncher();


    /**
     * 获取自定义信息
     */
    ICustomInfo getCustomInfo();

    /**
     * sdk is fission media
     */
    boolean isFissionMedia();

    /**
     * sdk is debug
     */
    boolean isDebug();

    /**
     * 获取远程配置
     */
    IRemoteConfig getRemoteConfig();
}
