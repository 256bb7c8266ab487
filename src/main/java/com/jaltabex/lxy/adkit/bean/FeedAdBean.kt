package com.jaltabex.lxy.adkit.bean

import androidx.annotation.Keep
import com.zennora.business.potocol.api.IWifiNative

/**
 * Feed广告 - 代理类
 *
 * @param feedAd 内含广告
 */
@Keep
data class FeedAdBean(
    var feedAd: IWifiNative? = null,
    var isDisLike: Boolean = false, //是否点击过不喜欢
    var isFirstFeed: Boolean = false,
    var month: String? = null,
    var day: String? = null,
    var viewInfo: String? = null)
