/*
 * Holds one agent record in mutable fields that are empty strings except tags, which stays null
 * until set; toString prints the class name and the JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.customAgent

import androidx.annotation.Keep

import com.jaltabex.lxy.api.generate.all.api.contact.d2.UserTag
import com.jaltabex.tk.kernel.jvm.Json

open class CustomAgent {
    @Keep
    var tags: List<UserTag>? = null

    @Keep
    var id = ""

    @Keep
    var nickname = ""

    @Keep
    var gender = ""

    @Keep
    var birthday = ""

    @Keep
    var voice = ""

    @Keep
    var signature = ""

    @Keep
    var avatar = ""

    @Keep
    var characterSetting = ""

    @Keep
    var cityCode = ""

    @Keep
    var cityName = ""

    @Keep
    var conversationId = ""

    override fun toString(): String {
        return CustomAgent::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
