package com.jaltabex.lxy.api.generate.all.api.websync.syncData

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.common.user.User
import com.jaltabex.tk.kernel.jvm.Json

/**
 * Field descriptions
 *
 * @property sourceType Int
 * @property remarkName String
 * @property remarkPYInitial String
 * @property remarkPYQuanPin String
 * @property remarkTel String
 * @property friendType Int
 * @property description String
 * @property phone String
 * @property sessionConfig Int
 * */
open class ModFriend : User() {

    /**
     * Added on top of the inherited User fields. All of these start at 0 or an empty string, never
     * null.
     */
    @Keep
    var friendType = 0

    @Keep
    var sourceType = 0

    @Keep
    var phone = ""

    @Keep
    var remarkName = ""

    @Keep
    var remarkPYInitial = ""

    @Keep
    var remarkPYQuanPin = ""

    @Keep
    var remarkTel = ""

    @Keep
    var description = ""

    @Keep
    var sessionConfig = 0

    /**
     * The class is named directly, so subclasses still print as "ModFriend".
     */
    override fun toString() = "${ModFriend::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
