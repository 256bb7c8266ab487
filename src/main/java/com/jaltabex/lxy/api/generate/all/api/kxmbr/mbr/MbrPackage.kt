/*
 * A mutable @Keep record of one package, holding Int prices, days and flags, a Float discount and
 * string labels; toString shows the class name and Json's rendering.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class MbrPackage {
    @Keep
    var benefits: List<Int>? = null

    @Keep
    var continueFlag: Int = 0

    @Keep
    var days: Int = 0

    @Keep
    var discount: Float = 0f

    @Keep
    var firstRecharge: Int = 0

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

    override fun toString(): String {
        return "${MbrPackage::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
