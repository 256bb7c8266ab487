/*
 * Extends DaemonConfig with two integer settings, each defaulting to 0.
 */
package com.jaltabex.lxy.config

import androidx.annotation.Keep

class DaemonConfig2 : DaemonConfig() {
    @Keep
    var frequency = 0
    @Keep
    var wakeupTime = 0
}
