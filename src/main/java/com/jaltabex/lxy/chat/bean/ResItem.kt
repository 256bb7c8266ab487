/*
 * Kept by @Keep. type defaults to 0, which equals TYPE_MINIAPPITEM, so every new item already
 * carries that type.
 */
package com.jaltabex.lxy.chat.bean

import androidx.annotation.Keep

@Keep
class ResItem {

    // 文件路径
    var filePath: String? = null

    // 类型
    var type: Int = 0

    var infoExtra: String? = null

    // URL链接
    var urlExtra: String? = null

    var customResObj: Any? = null

    companion object {
        const val TYPE_MINIAPPITEM = 0
    }
}
