/*
 * Holds one user in the pull reply's users list, with identity, profile, friend-count and display
 * fields. Strings start empty, numbers start at 0, and frdHeadIconUrls starts as null.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.d2

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class LandPageUser {
    @Keep
    var md5Phone: String = ""

    @Keep
    var uid: String = ""

    @Keep
    var nickname: String = ""

    @Keep
    var realName: String = ""

    @Keep
    var headIconUrl: String = ""

    @Keep
    var sex: Int = 0

    @Keep
    var friends: Int = 0

    /**
     * Unlike the String fields, frdHeadIconUrls is nullable, so a missing list and an empty list
     * are different values.
     */
    @Keep
    var frdHeadIconUrls: List<String>? = null

    @Keep
    var tag: Int = 0

    @Keep
    var newFlag: Int = 0

    @Keep
    var score: Double = 0.0

    @Keep
    var text: String = ""

    @Keep
    var sourceType: Int = 0

    @Keep
    var subType: Int = 0

    @Keep
    var ext: String = ""

    @Keep
    var showRedDot: Int = 0
    
    override fun toString(): String {
        return LandPageUser::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
