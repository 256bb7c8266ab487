/*
 * Holds a reply record as fifteen mutable string fields, all defaulting to empty text, including
 * number-like ones such as versionCode. Each field carries Keep so that code shrinking leaves it
 * in place. toString prints the class name followed by the JSON form.
 */
package com.jaltabex.lxy.api.generate.im.api.clientPing

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

class Reply {
    @Keep
    var command: String = ""

    @Keep
    var deviceId: String = ""

    @Keep
    var deviceName: String = ""

    @Keep
    var localIp: String = ""

    @Keep
    var manufacturer: String = ""

    @Keep
    var memInfo: String = ""

    @Keep
    var networkInfo: String = ""

    @Keep
    var networkStrength: String = ""

    @Keep
    var osVersion: String = ""

    @Keep
    var platform: String = ""

    @Keep
    var result: String = ""

    @Keep
    var versionCode: String = ""

    @Keep
    var versionName: String = ""

    @Keep
    var wifiInfo: String = ""

    @Keep
    var wifiStrength: String = ""

    override fun toString(): String {
        return Reply::class.simpleName.toString() + ": " + Json.stringifyOrNull(this)
    }
}
