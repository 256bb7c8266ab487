/*
 * Describes a paged POST endpoint at PATH that lists power detail records. A Request carries
 * pageNum, pageSize and type, and the Response's nullable data holds a nullable list of
 * PowerDetail items. Because both data and list can be null, a caller has to check each level.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.power

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiPowerDetailList {
    /**
     * 列出算力交易明细
     * /kxmbr/power/detail/list
     * post
     */
    companion object {
        val PATH:String = "/kxmbr/power/detail/list"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Response {
        @Keep
        var data: Data? = null
        open class Data {
            @Keep
            var list: List<PowerDetail>? = null
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }

    /**
     * All three request fields start at 0 until the caller sets them.
     */
    class Request {
        @Keep
        var pageNum: Long = 0
        @Keep
        var pageSize: Long = 0
        @Keep
        var type: Int = 0
    }
}
