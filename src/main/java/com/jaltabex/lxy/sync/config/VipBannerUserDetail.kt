/*
 * Mutable user-detail VIP banner settings: a hide flag, title, description and action labels, each
 * defaulted.
 */
package com.jaltabex.lxy.sync.config

import androidx.annotation.Keep

@Keep
open class VipBannerUserDetail {
    @Keep
    var hideBanner: Boolean = false
    @Keep
    var bannerTitle: String = "成为VIP会员"
    @Keep
    var bannerDesc: String = "了解更多会员权益"
    /**
     * The three labels cover current, non-VIP and expired-VIP users.
     */
    @Keep
    var bannerActionVip: String = "续费"
    @Keep
    var bannerActionNotVip: String = "立即开通"
    @Keep
    var bannerActionVipExpired: String = "重新续费"
}
