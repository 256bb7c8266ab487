/*
 * Holds one mini-app favorite entry as mutable, default-initialized fields, with a toString that
 * adds JSON text.
 */
package com.jaltabex.lxy.api.generate.all.api.websync.syncData

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * Every field starts non-null, as an empty string or zero.
 */
open class MiniAppFav {
    @Keep
    var appId = ""      //小程序ID

    @Keep
    var version = 0L    //收藏版本号

    @Keep
    var favorite = 0    //收藏状态

    override fun toString() = "${MiniAppFav::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
