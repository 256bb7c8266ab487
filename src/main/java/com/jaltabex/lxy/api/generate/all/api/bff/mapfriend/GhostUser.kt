/*
 * One entry of the hide list in ApiBffMpHideList: an Int status, a Long uid, and strings suid,
 * nickname and headIconUrl, all with zero or empty defaults. toString prints it as "GhostUser: "
 * followed by its JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.mapfriend

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class GhostUser {
    @Keep
    var status = 0

    @Keep
    var uid = 0L

    @Keep
    var suid = ""

    @Keep
    var nickname = ""

    @Keep
    var headIconUrl = ""

    override fun toString(): String {
        return GhostUser::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
