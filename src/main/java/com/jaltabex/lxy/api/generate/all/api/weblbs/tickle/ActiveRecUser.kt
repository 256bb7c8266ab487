/*
 * Holds one user record, used by two endpoint responses, as mutable fields that default to empty
 * strings or zero when absent.
 */
package com.jaltabex.lxy.api.generate.all.api.weblbs.tickle

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class ActiveRecUser {
    @Keep
    var uid = ""
    @Keep
    var applyCount = 0
    @Keep
    var md5Phone = ""
    @Keep
    var sourceType = 0
    @Keep
    var subType = 0
    @Keep
    var sex = 0
    @Keep
    var nickname = ""
    @Keep
    var headIconUrl = ""
    @Keep
    var text = ""
    @Keep
    var ext = ""
    /**
     * Gives the class name followed by the fields as Json.
     */
    override fun toString(): String = ActiveRecUser::class.simpleName + ": " + Json.stringifyOrNull(this)
}
