/*
 * Holds one fragment's name, id, count and icon URL as mutable fields kept from shrinking;
 * toString prints the simple name followed by the JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.store

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class ExchangeFragment {
    @Keep
    var fragmentName: String = ""
    @Keep
    var fragmentId: Long = 0
    @Keep
    var fragmentNums: Int = 0
    @Keep
    var fragmentIconUrl: String = ""

    override fun toString(): String {
        return "${ExchangeFragment::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
