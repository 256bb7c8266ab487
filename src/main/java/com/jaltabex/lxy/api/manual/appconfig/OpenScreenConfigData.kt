/*
 * Holds open-screen settings as mutable fields that default to zero or null, and @Keep on each
 * field stops code shrinking from removing or renaming it.
 */
package com.jaltabex.lxy.api.manual.appconfig

import androidx.annotation.Keep

class OpenScreenConfigData() {
    @Keep
    var currentVersion: Long = 0

    @Keep
    var startTime: Long = 0

    @Keep
    var expireTime: Long = 0

    @Keep
    var openScreen: Int = 0

    @Keep
    var openScreenUrl: String? = null

    @Keep
    var openScreenBottomUrl: String? = null

    @Keep
    var openScreenDuration: Int = 0

    @Keep
    var topBarColor: String? = null
}
