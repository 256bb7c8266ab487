/*
 * Describes a paged POST endpoint at PATH whose Response data holds a nullable list of
 * PowerPromoteInfo records. Its Request carries only pageNum and pageSize, both starting at 0, so
 * the caller must set them for each page it wants.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.power

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiPowerPromoteList {
    /**
     * 获取绑定推广码信息
     * /kxmbr/power/promoteList
     * post
     */
    companion object {
        val PATH:String = "/kxmbr/power/promoteList"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Response {
        @Keep
        var data: Data? = null
        open class Data {
            @Keep
            var list: List<PowerPromoteInfo>? = null
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }

    class Request {
        @Keep
        var pageNum: Long = 0
        @Keep
        var pageSize: Long = 0
    }
}
