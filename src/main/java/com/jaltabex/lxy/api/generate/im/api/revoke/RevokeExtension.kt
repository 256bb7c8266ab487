/*
 * Carries the revoke-message extension as an optional RevokeMsg with three string fields that
 * default to empty. Each level prints its class name and JSON in toString.
 */
package com.jaltabex.lxy.api.generate.im.api.revoke

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

// 撤回消息扩展参数
open class RevokeExtension {

    /**
     * Null when no revoke details were set, so read the nested strings only after a null check.
     */
    @Keep
    var revokeMsg: RevokeMsg? = null

    override fun toString(): String {
        return "${RevokeExtension::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    open class RevokeMsg {
        @Keep
        var session: String = ""

        @Keep
        var replaceMid: String = ""

        @Keep
        var replaceMsg: String = ""

        override fun toString(): String {
            return "${RevokeMsg::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
