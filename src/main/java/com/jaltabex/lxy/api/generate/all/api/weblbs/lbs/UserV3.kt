/*
 * Holds one user's profile as mutable fields: numeric status and flag values, distance and time
 * difference as Long, text for names, location and image URLs, plus optional labels, tags and
 * extension. Unset numbers default to 0, strings to empty, and lists and the extension to null, so
 * only those three need null checks. Each class's toString puts its simple name before the JSON
 * text from Json.stringifyOrNull.
 */
package com.jaltabex.lxy.api.generate.all.api.weblbs.lbs

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class UserV3 {
    @Keep
    var addLimitFlag = 0

    @Keep
    var age = 0

    @Keep
    var distance: Long = 0

    @Keep
    var exposeStatus = 0

    @Keep
    var extension: Extension? = null

    @Keep
    var isFriend = 0

    @Keep
    var labels: List<Labels>? = null

    @Keep
    var newUserFlag = 0

    @Keep
    var onlineStatus = 0

    @Keep
    var sex = 0

    @Keep
    var subType = 0

    @Keep
    var tags: List<String>? = null

    @Keep
    var timeDifference: Long = 0

    /**
     * uid is a Long here, while RadarUser keeps uid as a String, so matching the two needs a
     * conversion.
     */
    @Keep
    var uid: Long = 0

    @Keep
    var vipFlag = 0

    @Keep
    var exid = ""

    @Keep
    var momentsFlag = ""

    @Keep
    var storiesFlag = ""

    @Keep
    var distDesc = ""

    @Keep
    var clientType = ""

    @Keep
    var nickname = ""

    @Keep
    var headImgUrl = ""

    @Keep
    var headIconUrl = ""

    /**
     * 签名
     */
    @Keep
    var signature = ""

    @Keep
    var country = ""

    @Keep
    var province = ""

    @Keep
    var city = ""

    /**
     * avatar border url
     */
    @Keep
    var avatarBorderUrl = ""

    open class Labels {
        @Keep
        var text = ""

        @Keep
        var backgroundColor = ""
        override fun toString(): String {
            return Labels::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
    }

    open class Extension {
        @Keep
        var carImageUrl = ""
        override fun toString(): String {
            return Extension::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
    }

    override fun toString(): String {
        return UserV3::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
