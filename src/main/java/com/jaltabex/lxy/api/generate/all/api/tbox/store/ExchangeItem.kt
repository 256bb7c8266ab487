/*
 * Carries, under one id, a fragment's id, name, count and icon together with an item's id, name
 * and icon, plus actionStatus, category, subCategory, itemValidTime and sortNum. Every field is
 * mutable and kept from shrinking; numbers start at 0 and strings start empty. toString prints the
 * simple name followed by the JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.store

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class ExchangeItem {
    @Keep
    var id: Long = 0
    @Keep
    var fragmentId: Long = 0
    @Keep
    var fragmentName: String = ""
    @Keep
    var fragmentNums: Int = 0
    @Keep
    var fragmentIconUrl: String = ""
    @Keep
    var itemId: Long = 0
    @Keep
    var itemName: String = ""
    @Keep
    var itemIconUrl: String = ""
    @Keep
    var actionStatus: Int = 0
    @Keep
    var category: String = ""
    @Keep
    var subCategory: String = ""
    @Keep
    var itemValidTime: Int = 0
    @Keep
    var sortNum: Int = 0

    override fun toString(): String {
        return "${ExchangeItem::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
