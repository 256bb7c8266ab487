/*
 * Holds one user with a Long closenessVal, an Int guardianLevel, uid, nickname and headIconUrl;
 * toString prefixes the class name to the Json.stringifyOrNull output.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class LBUser {
    @Keep
    var closenessVal: Long = 0L

    @Keep
    var guardianLevel: Int = 0

    @Keep
    var uid: String = ""

    @Keep
    var nickname: String = ""

    @Keep
    var headIconUrl: String = ""

    override fun toString(): String {
        return "${LBUser::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
