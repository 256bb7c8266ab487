/*
 * Extends User with a phone string and nested optional Ext and AiWs objects; each class's toString
 * gives its simple name and JSON text.
 */
package com.jaltabex.lxy.api.generate.all.api.websync.syncData

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.common.user.User
import com.jaltabex.tk.kernel.jvm.Json

/**
 * @property phone String
 * @property ext Ext? = null
 * */
open class Profile : User() {
    @Keep
    var phone = ""

    /**
     * Null by default, so reaching bizType means null-checking both ext and aiWs.
     */
    @Keep
    var ext: Ext? = null

    open class Ext {
        @Keep
        var aiWs: AiWs? = null

        open class AiWs {
            @Keep
            var bizType = 0

            override fun toString() = "${AiWs::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

        override fun toString() = "${Ext::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    override fun toString() = "${Profile::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
