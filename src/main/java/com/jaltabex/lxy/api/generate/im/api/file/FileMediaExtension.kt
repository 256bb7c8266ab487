/*
 * Holds mutable metadata for a file or long audio, where each field starts at zero or an empty
 * string until filled in.
 */
package com.jaltabex.lxy.api.generate.im.api.file

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

class FileMediaExtension {
    // 长音频可设置 playLength 实际音频播放时长（整型，此处单位：**秒**）
    @Keep
    var playLength: Int = 0

    // 文件: 64字节，或者不填写
    @Keep
    var md5: String = ""
    // 名称，60字节
    @Keep
    var name: String = ""
    // url
    @Keep
    var url: String = ""

    // 文件大小（整型，单位bite）
    @Keep
    var size: Int = 0

    /**
     * Puts the class name before the JSON text; if Json.stringifyOrNull returns null, string
     * concatenation prints the word null.
     */
    override fun toString(): String {
        return FileMediaExtension::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
