/*
 * Declares no fields of its own and only pairs its class name with its Json form in toString.
 */
package com.jaltabex.lxy.api.generate.im.api.voip

import com.jaltabex.tk.kernel.jvm.Json

/**
 * 通话扩展
 */

open class VoipExtension {

    override fun toString(): String {
        return VoipExtension::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
