/*
 * Holds a user's public profile as shown alongside stories and comments: demographic and relation
 * flags, head icon, nickname, signature and place details.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class UserProfile {
    @Keep
    var sex = 0

    @Keep
    var age = 0

    @Keep
    var allowFriendFlag = 0

    @Keep
    var headIconUrl: String = ""

    @Keep
    var nickname: String = ""

    @Keep
    var poiName: String = ""

    @Keep
    var poiAddress: String = ""

    @Keep
    var signature: String = ""

    @Keep
    var followFlag = 0

    @Keep
    var city: String = ""

    override fun toString(): String {
        // The prefix is fixed to UserProfile, so a subclass instance still prints as "UserProfile:
        // " followed by the JSON text.
        return UserProfile::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
