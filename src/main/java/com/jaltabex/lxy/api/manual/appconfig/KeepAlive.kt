package com.jaltabex.lxy.api.manual.appconfig

import androidx.annotation.Keep

/**
 * Groups a master flag with four nullable per-SDK sections; only ziqidongbaoheSdk uses the
 * extended DaemonConfig2 type.
 */
class KeepAlive {
    @Keep
    var opentype = false

    @Keep
    var yaoshiSdk: DaemonConfig? = null

    @Keep
    var getui: DaemonConfig? = null

    @Keep
    var ziqidongbaoheSdk: DaemonConfig2? = null

    @Keep
    var yuanbao: DaemonConfig? = null
}
