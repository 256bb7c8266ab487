/*
 * A mutable card record whose fields carry @Keep so code shrinkers keep their names; toString
 * prefixes the fixed label ExposeCard, so subclasses print that label too.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class ExposeCard {
    @Keep
    var continueFlag: Int = 0

    @Keep
    var continuePrice: Int = 0

    /**
     * This is the only Float field here; every price field is Int.
     */
    @Keep
    var discount: Float = 0f

    @Keep
    var permanentFlag: Int = 0

    @Keep
    var price: Int = 0

    @Keep
    var realPrice: Int = 0

    @Keep
    var sortCode: Int = 0

    @Keep
    var id: String = ""

    @Keep
    var name: String = ""

    @Keep
    var desc: String = ""

    @Keep
    var discIcon: String = ""

    @Keep
    var awardTip: String = ""
    override fun toString(): String {
        return "${ExposeCard::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
