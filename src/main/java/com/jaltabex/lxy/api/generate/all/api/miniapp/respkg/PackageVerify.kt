/*
 * Mutable holder for a package's identifiers, display fields, file list and integer flags,
 * defaulting to empty strings and zeros until assigned.
 */
package com.jaltabex.lxy.api.generate.all.api.miniapp.respkg

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class PackageVerify {
    @Keep
    var appId: String = ""

    @Keep
    var description: String = ""

    @Keep
    var hybrid: Int = 0

    @Keep
    var icon: String = ""

    /**
     * Stays null, not an empty list, until set.
     */
    @Keep
    var info: List<FileInfo>? = null

    @Keep
    var md5: String = ""

    @Keep
    var name: String = ""

    @Keep
    var pkgId: Int = 0

    @Keep
    var type: Int = 0

    @Keep
    var version: Int = 0

    @Keep
    var webgl: Int = 0

    override fun toString() = "${PackageVerify::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
