/*
 * Holds one package entry of a PackageList, mixing Int fields that default to 0 with String fields
 * that default to empty, and prints itself as its class name plus JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.miniapp.respkg

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class PackageInfo {
    @Keep
    var pkgId = 0

    @Keep
    var detailId = 0

    @Keep
    var type = 0

    @Keep
    var version = 0

    @Keep
    var name = ""

    @Keep
    var location = ""

    @Keep
    var md5 = ""

    @Keep
    var icon = ""

    @Keep
    var description = ""

    /**
     * Kept as a string, the same type that ApiVerifyDetail sends.
     */
    @Keep
    var appId = ""

    @Keep
    var webgl = 0

    @Keep
    var hybrid = 0

    override fun toString(): String {
        return PackageInfo::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
