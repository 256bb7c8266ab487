/*
 * Holds one user for a RecommendLte list, with sex as an Int and the other fields as strings that
 * default to empty.
 */
package com.jaltabex.lxy.api.generate.all.api.lterec.letrec

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class LteRecUser {
    @Keep
    var sex: Int = 0
    @Keep
    var uid: String = ""
    @Keep
    var nickname: String = ""
    @Keep
    var headIconUrl: String = ""
    @Keep
    var signature: String = ""

    override fun toString(): String = "${LteRecUser::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
