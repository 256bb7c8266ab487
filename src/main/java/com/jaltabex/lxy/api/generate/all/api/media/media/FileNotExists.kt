/*
 * Holds the exists flag as text and a partSize, both starting empty or zero, for the file-absent
 * case.
 */
package com.jaltabex.lxy.api.generate.all.api.media.media

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

//文件不存在 json 模型
open class FileNotExists {
    @Keep
    var exists = ""

    //分段大小
    @Keep
    var partSize = 0

    override fun toString(): String {
        return "${FileNotExists::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
