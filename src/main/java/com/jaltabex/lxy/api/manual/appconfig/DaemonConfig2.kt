package com.jaltabex.lxy.api.manual.appconfig

import androidx.annotation.Keep

/**
 * Extends DaemonConfig with two integer settings, both zero by default.
 */
class DaemonConfig2 : DaemonConfig() {
    @Keep
    var wakeupTime = 0

    @Keep
    var frequency = 0
}
