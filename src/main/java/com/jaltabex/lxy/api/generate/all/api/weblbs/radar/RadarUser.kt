/*
 * Holds one radar search user, with sex and source type as numbers, uid as a string, and name and
 * icon URL as text.
 */
package com.jaltabex.lxy.api.generate.all.api.weblbs.radar

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class RadarUser {

    @Keep
    var sex = 0

    @Keep
    var sourceType = 0

    @Keep
    var uid = ""

    @Keep
    var nickname = ""

    @Keep
    var headIconUrl = ""

    override fun toString(): String {
        return RadarUser::class.simpleName + ": " + Json.stringifyOrNull(this)
    }

}
