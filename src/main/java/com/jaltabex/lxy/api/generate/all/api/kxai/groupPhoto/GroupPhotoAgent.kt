/*
 * Describes one group-photo background option: its price, tag-library id, image url and name,
 * printed as the class name plus JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

class GroupPhotoAgent {
    // 价格，0-免费
    @Keep
    var price: Long = 0

    // 标签库id
    @Keep
    var id: String = ""

    // 背景图片
    @Keep
    var url: String = ""

    // 背景名称
    @Keep
    var name: String = ""

    override fun toString() = GroupPhotoAgent::class.simpleName + ": " + Json.stringifyOrNull(this)
}
