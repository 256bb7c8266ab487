/*
 * One group inside a tab, holding its list of items and its display fields. The items list is null
 * until set, and the text fields start empty.
 */
package com.jaltabex.lxy.api.generate.all.api.screenca.screenca

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Groups : Any() {

    // 分组数据
    @Keep
    var items: List<Items>? = null

    // 分组样式
    @Keep
    var styleType: Int = 0

    // 分组名称(中文)
    @Keep
    var name: String = ""

    // 分组名称(英文)
    @Keep
    var nameEn: String = ""

    // 热切面工具使用的key
    @Keep
    var kitCode: String = ""

    @Keep
    var tag: String = ""


    override fun toString(): String {
        // Returns Groups: followed by the JSON form.
        return "${Groups::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
