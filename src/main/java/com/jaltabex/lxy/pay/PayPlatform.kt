/*
 * Translates between two sets of payment platform tags, the SDK's (alipay, wechat, zaltedex) and
 * the client's (APP, wx_app, alipay_app), and supplies icons and display names for client tags.
 * The init block fills all three lookup maps once, before any method reads them.
 * getSupportPlatform intersects the server config's platform list with the client tags; PayManager
 * uses translatePlatform to turn a client tag into the SDK tag it pays with.
 */
package com.jaltabex.lxy.pay

import com.jaltabex.lxy.core.Global

object PayPlatform {
    const val SDP_PLATFORM_TAG_ALIPAY = "alipay"
    const val SDP_PLATFORM_TAG_WX = "wechat"
    const val SDP_PLATFORM_TAG_LS = "zaltedex"
    const val KX_PLATFORM_TAG_LX_APP = "APP"
    const val KX_PLATFORM_TAG_WX_APP = "wx_app"
    const val KX_PLATFORM_TAG_ALIPAY_APP = "alipay_app"
    /**
     * This order (wx_app, alipay_app, APP) is what getSupportPlatform returns when it falls back.
     */
    private val KX_SUPPORT_PLATFORMS =
        arrayOf(KX_PLATFORM_TAG_WX_APP, KX_PLATFORM_TAG_ALIPAY_APP, KX_PLATFORM_TAG_LX_APP)
    private val icons = HashMap<String, Int>()
    private val names = HashMap<String, Int>()
    /**
     * Holds both directions in one map; the two tag sets share no strings, so keys never collide.
     */
    private val platformMapping = HashMap<String, String>()

    fun getSupportPlatform(): Array<String> {
        val platforms = ArrayList<String>()
        // 只保留客户端支持的支付方式，没有则使用全部本地支持的
        Global.appManager.config.dhidConfig.config.supportPayPlatform?.forEach {
            if (KX_SUPPORT_PLATFORMS.contains(it)) {
                platforms.add(it)
            }
        }
        return if (platforms.isNotEmpty()) {
            platforms.toTypedArray()
        } else {
            // Used when the config list is null or empty, or holds only unsupported tags; this
            // returns the array itself, not a copy.
            KX_SUPPORT_PLATFORMS
        }
    }

    fun getSupportPlatformIcon(platform: String): Int? {
        return icons[platform]
    }

    fun getSupportPlatformName(platform: String): Int? {
        return names[platform]
    }

    fun translatePlatform(sourcePlatform: String): String? {
        // Works both ways: wechat gives wx_app, wx_app gives wechat, and an unknown tag gives
        // null.
        return platformMapping[sourcePlatform]
    }

    init {
        // Icons and names are registered only for client tags, so lookups with SDK tags return
        // null.
        icons[KX_PLATFORM_TAG_LX_APP] = R.drawable.icon_pay_purse//余额
        icons[KX_PLATFORM_TAG_WX_APP] = R.drawable.icon_pay_wx
        icons[KX_PLATFORM_TAG_ALIPAY_APP] = R.drawable.icon_pay_alipay
        names[KX_PLATFORM_TAG_LX_APP] = R.string.pay_name_ls
        names[KX_PLATFORM_TAG_WX_APP] = R.string.pay_name_wx
        names[KX_PLATFORM_TAG_ALIPAY_APP] = R.string.pay_name_alipay
        platformMapping[SDP_PLATFORM_TAG_LS] = KX_PLATFORM_TAG_LX_APP
        platformMapping[SDP_PLATFORM_TAG_WX] = KX_PLATFORM_TAG_WX_APP
        platformMapping[SDP_PLATFORM_TAG_ALIPAY] = KX_PLATFORM_TAG_ALIPAY_APP
        platformMapping[KX_PLATFORM_TAG_LX_APP] = SDP_PLATFORM_TAG_LS
        platformMapping[KX_PLATFORM_TAG_WX_APP] = SDP_PLATFORM_TAG_WX
        platformMapping[KX_PLATFORM_TAG_ALIPAY_APP] = SDP_PLATFORM_TAG_ALIPAY
    }
}
