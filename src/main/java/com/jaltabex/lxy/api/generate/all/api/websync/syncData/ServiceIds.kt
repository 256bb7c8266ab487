/*
 * Wraps a nullable list of ServiceId values; toString gives the class name and JSON text.
 */
package com.jaltabex.lxy.api.generate.all.api.websync.syncData

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class ServiceIds {
    /**
     * 服务号 id 列表
     */
    @Keep
    var idList: List<ServiceId>? = null

    override fun toString(): String = "${ServiceIds::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
