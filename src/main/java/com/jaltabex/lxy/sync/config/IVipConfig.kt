/*
 * VIP switch and two banner settings, all mutable. updateConfig defaults to doing nothing unless
 * overridden.
 */
package com.jaltabex.lxy.sync.config

import androidx.annotation.Keep

@Keep
interface IVipConfig{
    /**
     * VIP开关
     */
    var enable:Boolean

    var vipBannerMineTab:VipBannerMineTab

    var vipBannerUserDetail:VipBannerUserDetail

    fun updateConfig(enable:Boolean,ext:String?){}
}
