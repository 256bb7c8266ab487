/*
 * Serializable holder for open-screen settings: a version, a flag, two nullable URLs, a duration,
 * start and expiry times and a bar colour string. Each field stays zero or null until it is set.
 */
package com.jaltabex.lxy.config

import androidx.annotation.Keep

import java.io.Serializable

class ScreenConfigData: Serializable {
    @Keep
    var currentVersion: Long = 0

    @Keep
    var openScreen: Int = 0

    @Keep
    var openScreenBottomUrl: String? = null

    @Keep
    var openScreenDuration: Int = 0

    @Keep
    var openScreenUrl: String? = null

    @Keep
    var expireTime: Long = 0

    @Keep
    var startTime: Long = 0

    @Keep
    var topBarColor: String? = null
}
