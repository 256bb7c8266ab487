/*
 * Holds one entry of the namelist in ApiFetchNamelist's response: an Int id and three String
 * fields, all four marked @Keep.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.rp

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Namelist {

    override fun toString(): String = "${Namelist::class.simpleName}: ${Json.stringifyOrNull(this)}"

    @Keep
    var id: Int = 0

    @Keep
    var nickname: String = ""

    @Keep
    var headUrl: String = ""

    @Keep
    var text: String = ""

}
