/*
 * Holds the signed-in user's account, keys, settings and session data on top of UserInfo. loadFrom
 * fills it, and toString prints it as JSON.
 */
package com.jaltabex.lxy.user

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

@Keep
class MyUserInfo : UserInfo() {
    lateinit var account : String

    lateinit var serverKey : ServerKey

    var privacyConfig : Int = 0

    var newUser : Int = 1

    var hintStyle : Int = 0

    var kidsModeCfg : Int = 0

    var showUserStyle : Int = 0

    var pureShow : Int = 0

    var signUpGroup : String = ""

    /**
     * Reading this or refreshKey before loadFrom has set it throws.
     */
    lateinit var sessionId: String

    lateinit var refreshKey: String

    override fun toString(): String {
        return "${MyUserInfo::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
