/*
 * Mutable data holder for one RecUser record; its strings start empty and its Int fields start at
 * zero, and toString shows the instance as JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.mapfriend

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class RecUser {
    @Keep
    var uid: String = ""
    @Keep
    var friends: Int = 0
    @Keep
    var md5Phone: String = ""
    @Keep
    var nickname: String = ""
    @Keep
    var headIconUrl: String = ""
    @Keep
    var sex: Int = 0
    @Keep
    var sourceType: Int = 0
    @Keep
    var subType: Int = 0
    @Keep
    var text: String = ""
    @Keep
    var ext: String = ""
    override fun toString() = "${RecUser::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
