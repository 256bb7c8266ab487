/*
 * Entry point for synced configuration, extending IManager. init takes a user id, updateConfigs
 * takes a user id with a JSON payload that may be null, and changeAccount handles an account
 * switch. Every other member hands out one typed config view, from global and log settings to A/B
 * tests and location-search tuning. Two of these views, the LBS upload and hb configs, are exposed
 * as functions rather than properties.
 */
package com.jaltabex.lxy.sync.config

import com.jaltabex.lxy.core.IManager

import org.json.JSONObject

interface ISyncConfig : IManager {
    fun init(uid: String)

    fun changeAccount()

    fun updateConfigs(uid: String, dataObject: JSONObject?)

    /**
     * 获取全局配置
     */
    val globalConfig: IGlobalConfig

    /**
     * 获取用户级配置
     */
    val contactConfig: IContactConfig

    /**
     * 获取GreetConfig
     */
    val greetConfig: IGreetConfig

    /**
     * 获取业务配置
     */
    val dynamicConfig: IDynamicConfig

    /**
     * VIP配置
     */
    val vipConfig: IVipConfig

    val urlWhiteConfig: IUrlWhiteConfig

    /**
     * 获取日志配置
     */
    val logConfig: ILogConfig

    val videoBlackListConfig: IVideoBlackListConfig

    /***消息tab气泡配置*/
    val msgTabBubbleConfig: IMsgTabBubbleConfig
    fun getLbsUploadConfig() : ILbsUploadConfig

    val momentsConfig: IMomentsConfig
    val groupCateConfig: IGroupCateConfig
    val momentsPrivacyConfig: IMomentsPrivacyConfig
    val jsApiWhiteConfig: IJsApiWhiteConfig

    /**
     * 上传联系人banner的相关配置
     */
    val uploadContactBannerConfig: IUploadContactBannerConfig

    /**
     * 获取群组配置
     */
    val mucConfig: IMucConfig

    /**
     * 获取hbConfig配置
     */
    fun getHbConfig(): IHbConfig


    /**
     * 获取AB配置
     */
    val abConfig: IAbConfig

    /***
     * 获取位置选择页 POI 搜索防抖/复用距离等配置
     */
    val locationSelectSearchConfig: ILocationSelectSearchConfig

    /**
     * JSON key names shared with callers: configs and incrConfigs.
     */
    companion object {
        const val KEY_CONFIG = "configs"
        const val KEY_CONFIG_NEW = "incrConfigs"
    }
}
