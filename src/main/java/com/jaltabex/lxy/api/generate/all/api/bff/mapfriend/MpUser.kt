/*
 * One user on the map in ApiMpFriends, holding uid, nickname, head icon URL, a coordinate pair, an
 * optional Story from the story package and an Int sex. toString prefixes the JSON text with
 * "MpUser: ".
 */
package com.jaltabex.lxy.api.generate.all.api.bff.mapfriend

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.bff.story.Story
import com.jaltabex.tk.kernel.jvm.Json

open class MpUser {

    @Keep
    var uid = 0L

    @Keep
    var nickname = ""

    @Keep
    var headIconUrl = ""

    @Keep
    var latitude = 0.0

    @Keep
    var longitude = 0.0

    /**
     * Null by default, and the only field in this class without a non-null default.
     */
    @Keep
    var story: Story? = null

    @Keep
    var sex = 0

    override fun toString(): String {
        return MpUser::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
