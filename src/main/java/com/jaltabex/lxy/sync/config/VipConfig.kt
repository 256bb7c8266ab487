/*
 * Holds the VIP switch and both banner settings, which updateConfig changes in place from an
 * on/off flag and optional JSON text.
 */
package com.jaltabex.lxy.sync.config

import com.jaltabex.tk.kernel.jvm.Json

class VipConfig: IVipConfig {

    override var enable: Boolean = true
    override var vipBannerMineTab = VipBannerMineTab()
    override var vipBannerUserDetail = VipBannerUserDetail()

    /**
     * Disabling hides both banners on their existing objects; enabling swaps both for ones parsed
     * from ext, or keeps them when ext is null or parses to null.
     */
    override fun updateConfig(enable: Boolean, ext: String?) {
        if (!enable) {
            this.vipBannerMineTab.hideBanner = true
            this.vipBannerUserDetail.hideBanner = true
            this.enable = false
        } else {
            ext?.let {
                val vipConfig = Json.parseOrNull(it, VipConfig::class.java)
                vipConfig?.let {
                    this.vipBannerMineTab = it.vipBannerMineTab
                    this.vipBannerUserDetail = it.vipBannerUserDetail
                }
            }
            // With ext null, banners hidden by an earlier disable stay hidden.
            this.enable = true
        }

    }

}
