/*
 * Pairs a boolean switch, false by default, with several nullable DaemonConfig entries; one entry
 * uses DaemonConfig2.
 */
package com.jaltabex.lxy.config

import androidx.annotation.Keep

import java.io.Serializable

class KeepAlive : Serializable {
    @Keep
    var opentype: Boolean = false
    @Keep
    var yuanbao: DaemonConfig? = null
    @Keep
    var getui: DaemonConfig? = null
    @Keep
    var ziqidongbaoheSdk: DaemonConfig2? = null
    @Keep
    var yaoshiSdk: DaemonConfig? = null
}
