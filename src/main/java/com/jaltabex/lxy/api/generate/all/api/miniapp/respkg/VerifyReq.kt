/*
 * Carries appId, pkgId and version, and its toString prefixes the class name to their Json text.
 */
package com.jaltabex.lxy.api.generate.all.api.miniapp.respkg

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class VerifyReq {
    @Keep
    var appId: String = ""

    @Keep
    var pkgId: Int = 0

    @Keep
    var version: Int = 0

    override fun toString() = "${VerifyReq::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
