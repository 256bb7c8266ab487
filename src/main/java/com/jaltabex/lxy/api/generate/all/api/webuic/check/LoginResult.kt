/*
 * Holds a login result as a flat set of mutable fields, each defaulting to zero, an empty string
 * or null, so an instance is usable before any value is set. The class is open so subclasses can
 * add to it, and its toString gives a JSON view of all the fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.check

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class LoginResult {
    @Keep var age: Int = 0
    @Keep var auditStatus: Int = 0
    @Keep var hintStyle: Int = 0
    @Keep var kidsModeCfg: Int = 0
    /**
     * The only nullable field: it stays null until assigned, unlike the others.
     */
    @Keep var loginPopCfg: LoginPopCfg? = null
    @Keep var mode: Int = 0
    @Keep var newRegUser: Int = 0
    @Keep var newUser: Int = 0
    @Keep var privacyConfig: Int = 0
    @Keep var pureShow: Int = 0
    @Keep var sex: Int = 0
    @Keep var showUserStyle: Int = 0
    @Keep var state: Int = 0
    /**
     * The user id is held twice, as a Long here and as text in uidStr, and nothing in this class
     * keeps the two in step.
     */
    @Keep var uid: Long = 0L
    @Keep var version: Long = 0L

    @Keep var uidStr: String = ""
    @Keep var skey: String = ""
    @Keep var iv: String = ""
    @Keep var sessionId: String = ""
    @Keep var refreshKey: String = ""
    @Keep var ic: String = ""
    @Keep var phone: String = ""
    @Keep var account: String = ""
    @Keep var nickname: String = ""
    @Keep var pyInitial: String = ""
    @Keep var pyQuanPin: String = ""
    @Keep var headIconUrl: String = ""
    @Keep var headImgUrl: String = ""
    @Keep var signature: String = ""
    @Keep var email: String = ""
    @Keep var country: String = ""
    @Keep var province: String = ""
    @Keep var city: String = ""
    @Keep var syncKey: String = ""
    @Keep var birthday: String = ""
    @Keep var hobby: String = ""
    @Keep var exid: String = ""
    @Keep var ext: String = ""
    @Keep var guide: String = ""
    @Keep var signUpGroup: String = ""

    /**
     * Gives the simple class name, a colon, then the result of Json.stringifyOrNull; a null result
     * is written as the text null by the string template.
     */
    override fun toString() = "${LoginResult::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
