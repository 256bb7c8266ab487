/*
 * A mutable @Keep record with an Int id and sort code plus string fields, all empty by default;
 * toString prints the fixed label MbrBenefit and then Json's text, so subclasses keep that label.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class MbrBenefit {
    @Keep
    var id: Int = 0

    @Keep
    var sortCode: Int = 0

    @Keep
    var bizType: String = ""

    @Keep
    var name: String = ""

    @Keep
    var icon: String = ""

    @Keep
    var popupIcon: String = ""

    @Keep
    var popupText: String = ""

    @Keep
    var desc: String = ""

    @Keep
    var screenImg: String = ""

    @Keep
    var screenDetail: String = ""
    override fun toString(): String {
        return "${MbrBenefit::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
