/*
 * A mutable @Keep record of an id, name, texts and two Int values; toString always labels Json's
 * output ExposeCardPower, even for a subclass.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class ExposeCardPower {
    @Keep
    var power: Int = 0

    @Keep
    var sortCode: Int = 0

    @Keep
    var id: String = ""

    @Keep
    var name: String = ""

    @Keep
    var desc: String = ""

    @Keep
    var tip: String = ""
    override fun toString(): String {
        return "${ExposeCardPower::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
