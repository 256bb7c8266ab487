/*
 * Holds a user profile: numeric fields default to 0 and string fields to empty, so an unset value
 * cannot be told apart from a real 0 or blank; toString prints the class name with the JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.common.user

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class User {
    @Keep
    var age: Int = 0
    @Keep
    var deltaTime: Long = 0
    @Keep
    var distance: Long = 0
    @Keep
    var riskLevel: Int = 0
    @Keep
    var sex: Int = 0
    @Keep
    var state: Int = 0
    @Keep
    var uid: Long = 0
    @Keep
    var version: Long = 0
    @Keep
    var nickname: String = ""
    @Keep
    var headImgUrl: String = ""
    @Keep
    var headIconUrl: String = ""
    @Keep
    var signature: String = ""
    @Keep
    var cityName: String = ""
    @Keep
    var account: String = ""
    @Keep
    var pyInitial: String = ""
    @Keep
    var pyQuanPin: String = ""
    @Keep
    var country: String = ""
    @Keep
    var province: String = ""
    @Keep
    var city: String = ""
    @Keep
    var email: String = ""
    @Keep
    var birthday: String = ""
    @Keep
    var hobby: String = ""
    @Keep
    var syncKey: String = ""

    override fun toString(): String = "${User::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
