/*
 * Serializable app config whose nested objects stay null unless set, while scalar fields carry
 * defaults; hasLoaded starts false, so a fresh instance reports that no config has loaded yet.
 */
package com.jaltabex.lxy.config

import androidx.annotation.Keep

import java.io.Serializable

class DHIDConfigData : Serializable {
    /**配置是否加载完成*/
    @Keep
    var hasLoaded: Boolean = false

    /**版本号*/
    @Keep
    var currentVersion: Long = 0

    /**保活配置信息*/
    @Keep
    var keep_alive: KeepAlive? = null

    /**开屏广告*/
    @Keep
    var openScreen: Boolean = false

    /**
     * Integer switch defaulting to 0, like the other numeric fields.
     */
    @Keep
    var newRecommendAB: Int = 0

    /**配置支持支付的渠道*/
    @Keep
    var supportPayPlatform: List<String>? = null

    /**当前区域*/
    @Keep
    var currentArea: String? = null

    /**隐私协议配置*/
    @Keep
    var privacyAgreementConfig: PrivacyAgreementConfig? = null

    /**上传通讯录引导配置*/
    @Keep
    var uploadContactGuide = 0

    /**ai工坊功能引导新配置*/
    @Keep
    var aiWorkShopNewGuide = true
    /**ai工坊算力配置*/
    @Keep
    var aiWorkShopPowerConfig: AiWorkShopPowerConfig? = null

    /**邀请好友引导配置*/
    @Keep
    var inviteGuideConfig: InviteGuideConfig? = null

    /**引导卡片过期时间，单位小时，默认72小时*/
    @Keep
    var cellViewGuideExpireHour = 72

    /**主页引导弹窗时间间隔，单位秒，默认30秒*/
    @Keep
    var mainTabDialogShowIntervalSec = 30
}
