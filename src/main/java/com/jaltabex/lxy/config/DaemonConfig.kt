/*
 * Open serializable base for keep-alive settings, extended by DaemonConfig2.
 */
package com.jaltabex.lxy.config

import androidx.annotation.Keep

import java.io.Serializable

open class DaemonConfig : Serializable {
    @Keep
    var opentype = false // 开关，默认false
    @Keep
    var shieldBrand: List<String>? = null // 屏蔽的设备品牌
}
