/*
 * Describes one uploaded portrait: its sex code (1 female, 2 male, 0 when unset), its content id
 * and its original image url.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.landpage

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

class AiPortrait {
    // 1女 2男
    @Keep
    var sex: Int = 0

    // 人像内容标识：string
    @Keep
    var id: String = ""

    // 人像原图url
    @Keep
    var url: String = ""

    override fun toString() = AiPortrait::class.simpleName + ": " + Json.stringifyOrNull(this)
}
