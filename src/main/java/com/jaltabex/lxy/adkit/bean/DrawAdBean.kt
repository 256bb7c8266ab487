package com.jaltabex.lxy.adkit.bean

import androidx.annotation.Keep
import com.zennora.business.potocol.api.IWifiNative

/**
 * Draw广告 - 代理类
 *
 * @param drawAd 内含广告
 */
@Keep
data class DrawAdBean(var id: Long,
                      var drawAd: IWifiNative? = null,
                      var isDisLike: Boolean = false
                    )
